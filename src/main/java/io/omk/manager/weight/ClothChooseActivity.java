/*
 * Lets the user pick clothes from all stored clothes, grouped into sections by type, with a first
 * section "全部" that holds every item. The selection starts from the "cloths" list passed in, is
 * toggled by taps on grid cells, and is returned as the result when the menu action is pressed.
 * The section view's current index decides which group currentGridData hands to the grid adapter,
 * so switching sections only needs an adapter refresh. With no stored clothes, a prompt with an
 * add button replaces the grid.
 */
package io.omk.manager.weight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tonicartos.superslim.SlimLayoutManager;

import io.omk.manager.BaseFragmentActivity;
import io.omk.manager.Cloth;
import io.omk.manager.R;
import io.omk.manager.UI.OMKSectionView;
import io.omk.manager.cloth.ClothAddActivity;
import io.omk.manager.cloth.ClothGridSource;
import io.omk.manager.cloth.ClothGridViewAdapter;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.ViewService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClothChooseActivity extends BaseFragmentActivity implements OMKSectionView.Source, ClothGridSource {

    RecyclerView _gridView;
    Menu _menu;
    OMKSectionView _sectionView;
    ClothGridViewAdapter _adapter;

    /**
     * _types and mItems run in parallel: _types.get(i) labels section i and mItems.get(i) is that
     * section's list of LineItems.
     */
    private List _types;
    /**
     * Membership is tested with indexOf, so Cloth.equals decides whether a tapped cloth counts as
     * already selected.
     */
    private List _selectedCloth;
    private List mItems;
    private LinearLayout no_clothes;
    private TextView add_cloth_button;

    ViewHolder mViews;

    /**
     * Example: 3 selected clothes give the title "(3)确定", and none gives plain "确定".
     */
    void _updateMenuTitle() {
        MenuItem item = _menu.findItem(R.id.action_sure);

        int count = _selectedCloth.size();

        if (count > 0) {
            item.setTitle(String.format("(%d)确定", count));
        } else
            item.setTitle("确定");
    }

    @Override
    public int backgroundDrawableOfSectionView(OMKSectionView sectionView) {
        return 0;
    }

    @Override
    public int columnWidth() {
        // One third of the screen width in pixels, which makes three columns.
        return Device.shared().sWidthPix / 3;
    }

    @Override
    public List currentGridData() {

        // Returns null for an index outside the sections, such as -1 before any section has been
        // chosen.
        int index = _sectionView.currentIndex();
        if (index < mItems.size() && index >= 0)
            return (List) mItems.get(index);
        else
            return null;
    }

    @Override
    public void didSelectCloth(Cloth cloth, View clothView, int clothIndex) {

        // A tap toggles the selection: an unselected cloth is added and its check shown, and a
        // selected one is removed and its check hidden.
        int index = _selectedCloth.indexOf(cloth);

        if (index == -1) {
            _selectedCloth.add(cloth);
            clothView.findViewById(R.id.cloth_type_check).setVisibility(View.VISIBLE);
        } else {
            _selectedCloth.remove(index);
            clothView.findViewById(R.id.cloth_type_check).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void didSelectItemAtIndexOfSectionView(OMKSectionView sectionView, int index) {

        _adapter.notifyDataSetChanged();
    }

    @Override
    public void didTappedCheckView(Cloth cloth, View clothView, int clothIndex) {

    }

    void freshUI() {

        // Groups clothes by type in order of first appearance. Each cloth gets one LineItem shared
        // by its type list and the "all" list. Example: types A, B, A give _types [全部, A, B] and
        // mItems [[1,2,3], [1,3], [2]].
        List cloths = DataService.shared().allClothes();
        no_clothes.setVisibility(View.GONE);
        _gridView.setVisibility(View.VISIBLE);
        List allItems = new ArrayList();

        for (Object obj : cloths) {
            Cloth cloth = (Cloth) obj;
            String type = cloth.getType();
            // A type's index in _types matches its list's index in mItems, because both are
            // appended together and the "全部" entry is only inserted after the loop.
            int typeIndex = _types.indexOf(type);

            List list = null;
            if (typeIndex == -1) {
                _types.add(type);
                list = new ArrayList();
                mItems.add(list);
            } else {
                list = (List) mItems.get(typeIndex);
            }

            ClothGridViewAdapter.LineItem li = new ClothGridViewAdapter.LineItem(0, cloth);
            list.add(li);
            allItems.add(li);
        }

        // Inserting at 0 moves every type section up by one, leaving "全部" as the default section
        // 0.
        _types.add(0, "全部");
        mItems.add(0, allItems);

        _sectionView.reloadData();
    }

    @Override
    public int itemViewLayoutOfSectionView(OMKSectionView sectionView) {
        return 0;
    }

    @Override
    public int numberOfSections(OMKSectionView sectionView) {
        // Counts the types including "全部", so it is one more than the number of distinct types.
        return _types.size();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Redraws the grid on return from another screen; the null check covers a call before the
        // adapter exists.
        if (_adapter != null)
            _adapter.notifyDataSetChanged();

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = mInflater.inflate(R.layout.activity_cloth_choose, null);
        setContentView(contentView);

        initBackButtonActionbar("选择衣物");

        _types = new ArrayList();
        mItems = new ArrayList();
        _selectedCloth = new ArrayList();

        // The caller must pass a list under "cloths"; an empty list starts with nothing selected.
        List list = (List) getIntent().getSerializableExtra("cloths");
        _selectedCloth.addAll(list);

        _gridView = (RecyclerView) findViewById(R.id.cloth_grid_view);
        no_clothes = (LinearLayout) findViewById(R.id.no_clothes);
        add_cloth_button = (TextView) findViewById(R.id.add_cloth_button);
        mViews = new ViewHolder(_gridView);
        mViews.initViews(new SlimLayoutManager(this));
        _adapter = new ClothGridViewAdapter(this);
        mViews.setAdapter(_adapter);

        _sectionView = (OMKSectionView) contentView.findViewById(R.id.section_view);
        _sectionView.setSource(this);

        prepareData();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // Selecting section 0 is deferred by 200 ms instead of being done directly in
                // onCreate.
                _sectionView.setCurrentIndex(0);
            }
        }, 200);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ok_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item reaches this check. An empty selection shows an alert and keeps the screen
        // open, otherwise the list is returned with RESULT_OK.
        if (_selectedCloth.size() == 0) {
            ViewService.shared().alert(this, "请先选择衣物！");
        } else {
            Intent intent = new Intent();
            // The cast holds because _selectedCloth is an ArrayList, which is Serializable.
            intent.putExtra("cloths", (Serializable) _selectedCloth);
            setResult(RESULT_OK, intent);
            finish();
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (_adapter != null)
            _adapter.notifyDataSetChanged();
    }

    public void prepareData() {

        // Clearing first stops a repeated call from adding duplicate sections.
        _types.clear();
        mItems.clear();
        List cloths = DataService.shared().allClothes();
        // With nothing stored, the add button opens ClothAddActivity and finishes this screen, so
        // the caller gets no result.
        if (cloths.size() <= 0) {
            no_clothes.setVisibility(View.VISIBLE);
            _gridView.setVisibility(View.GONE);

            add_cloth_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClothChooseActivity.this, ClothAddActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        } else {
            freshUI();
        }

    }

    @Override
    public void prepareItemViewAtIndexOfSectionView(OMKSectionView sectionView, View itemView, int index) {

        TextView label = (TextView) itemView.findViewById(R.id.section_item_label);
        label.setText((String) _types.get(index));
    }

    @Override
    public void willShowItemView(Cloth cloth, View clothView, int position) {

        // Check visibility is set again on every bind, so recycled cell views show the current
        // selection and not a stale one.
        int index = _selectedCloth.indexOf(cloth);

        if (index == -1) {
            clothView.findViewById(R.id.cloth_type_check).setVisibility(View.INVISIBLE);
        } else {
            clothView.findViewById(R.id.cloth_type_check).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the RecyclerView only to set its layout manager and adapter; the constructor casts the
     * given root view to RecyclerView.
     */
    static class ViewHolder {
        private final RecyclerView mRecyclerView;

        public ViewHolder(View rootView) {
            mRecyclerView = (RecyclerView) rootView;
        }

        public void initViews(SlimLayoutManager slm) {
            mRecyclerView.setLayoutManager(slm);
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            mRecyclerView.setAdapter(adapter);
        }
    }
}
