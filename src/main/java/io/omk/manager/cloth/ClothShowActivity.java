/*
 * Shows the user's clothes as a grid split into sections by cloth type, chosen through an
 * OMKSectionView strip. prepareData groups all clothes from DataService into per-type lists and
 * puts a combined list first. Every list is led by a null-cloth placeholder at position 0, which
 * renders as an add button. The activity is both section source and grid source: currentGridData
 * returns the list at the section view's current index, and selecting a section just refreshes the
 * adapter. Data is rebuilt on each onStart, onResume and add or edit result, then the section
 * resets to index 0 after a short delay.
 */
package io.omk.manager.cloth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tonicartos.superslim.LayoutManager;

import io.omk.manager.BaseActivity;
import io.omk.manager.Cloth;
import io.omk.manager.R;
import io.omk.manager.UI.OMKSectionView;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.util.OverlayService;

import java.util.ArrayList;
import java.util.List;

public class ClothShowActivity extends BaseActivity implements OMKSectionView.Source, ClothGridSource{


    /**
     * _types and mItems are parallel: the label at index i names the LineItem list at index i.
     */
    private List _types;
    private List mItems;

    RecyclerView _gridView;

    ClothGridViewAdapter _adapter;
    OMKSectionView _sectionView;
    ViewHolder mViews;

    public static Context context;
    private LinearLayout noClothesShowLinearLayout;
    private LinearLayout clothNormalShowLinearLayout;
    /**
     * These values serve both as request codes and as the result codes onActivityResult checks.
     */
    public static int RESULT_EDIT = 1;
    public static int RESULT_ADD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloth_show);
        addBackButtonActionBar("衣物管理", R.layout.cloth_manager_action_bar);
        context = this;

        _types = new ArrayList();
        mItems = new ArrayList();
        _gridView = (RecyclerView)findViewById(R.id.layout_cloth_show_recyclerview);
        noClothesShowLinearLayout = (LinearLayout)findViewById(R.id.linearlayout_cloth_show_no_clothes);
        clothNormalShowLinearLayout = (LinearLayout)findViewById(R.id.linearlayout_cloth_show_clothes_normal);

        mViews = new ViewHolder(_gridView);
        mViews.initViews(new LayoutManager(this));

        _adapter = new ClothGridViewAdapter(this);
        mViews.setAdapter(_adapter);

        _sectionView = (OMKSectionView)findViewById(R.id.omksectionview_cloth_show);
        _sectionView.setSource(this);

    }

    public void initDataIfNeeded() {
        this.prepareData();
        // The reset to the first section is posted 200 ms after reloadData rather than run at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _sectionView.setCurrentIndex(0);
            }
        }, 200);
    }

    public void prepareData() {

        // Both lists are cleared first so repeated calls from onStart, onResume and results do not
        // duplicate sections.
        _types.clear();
        mItems.clear();
        List allClothes = DataService.shared().allClothes();
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, OverlayService.class);
        stopService(serviceIntent);

        // The normal layout is shown and the empty-state layout hidden whatever allClothes
        // contains.
        noClothesShowLinearLayout.setVisibility(View.GONE);
        clothNormalShowLinearLayout.setVisibility(View.VISIBLE);

        // first insert a mock data
        List allClothesItem = new ArrayList();
        // The combined list gets its own placeholder so position 0 is the add cell there too.
        allClothesItem.add(new ClothGridViewAdapter.LineItem(0, null));

        for (Object obj : allClothes) {
            Cloth cloth = (Cloth)obj;
            String type = cloth.getType();
            // indexOf matches type strings with equals, so each distinct type, including null,
            // gets one section.
            int index = _types.indexOf(type);
            List items;
            if (index == -1) {
                _types.add(type);
                items = new ArrayList();
                // Each new type list starts with a placeholder so position 0 of every section is
                // the add cell.
                items.add(new ClothGridViewAdapter.LineItem(0, null));
                mItems.add(items);
            }
            else {
                items = (List)mItems.get(index);
            }
            ClothGridViewAdapter.LineItem newItem = new ClothGridViewAdapter.LineItem(0, cloth);
            items.add(newItem);

            // The same LineItem object is shared by its type list and the combined list.
            allClothesItem.add(newItem);
        }

        // 在最前面插入 "全部"
        _types.add(0, "全部");
        // The combined entry is inserted at index 0 only after grouping, so indexes used in the
        // loop stay aligned; types [A, B] become [combined, A, B] and mItems shifts the same way.
        mItems.add(0, allClothesItem);

        _sectionView.reloadData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        initDataIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDataIfNeeded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so the launched activity must set result 1 or 2 for a
        // refresh.
        if (resultCode == RESULT_EDIT || resultCode == RESULT_ADD)
        {
            initDataIfNeeded();

            // A fresh adapter replaces the old one on the grid after the data is rebuilt.
            _adapter = new ClothGridViewAdapter(this);
            mViews.setAdapter(_adapter);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**************************** Cloth Grid Source ********************************/


    // 当用户选择一个衣服的时候
    @Override
    public void didSelectCloth(Cloth cloth, View view, int position) {
        // Position 0 is the placeholder in every section, so it opens the add screen instead of
        // editing.
        if (position == 0) {
            // first position, ADD
            _showAddClothActivity();
        }
        else {
            // 显示衣服编辑页面
            Intent intent = new Intent(ClothShowActivity.this, ClothEditActivity.class);
            intent.putExtra("cloth", cloth);
            // The cloth travels as an intent extra to the edit screen.
            startActivityForResult(intent, RESULT_EDIT);
        }
    }

    public void _showAddClothActivity() {
        Intent intent = new Intent(this, ClothAddActivity.class);
        startActivityForResult(intent, RESULT_ADD);
    }

    @Override
    public void willShowItemView(Cloth cloth, View itemView, int position) {
        if (position == 0) {
            ImageView clothGridImageView = (ImageView)itemView.findViewById(R.id.imageview_cloth_grid_show);

            // bindItem skips null cloths, so this is what gives the placeholder cell its add icon.
            clothGridImageView.setImageResource(R.drawable.add);
        }
    }

    @Override
    public void didTappedCheckView(Cloth cloth, View view, int position) {
    }



    /**
     * View holder for the grid.
     */
    static class ViewHolder {
        private final RecyclerView mRecyclerView;

        public ViewHolder(View root) {
            // The root passed in must be the RecyclerView itself, or this cast fails.
            mRecyclerView = (RecyclerView) root;
        }

        /**
         * Sets the layout manager of the grid.
         */
        public void initViews(LayoutManager layoutManager) {
            mRecyclerView.setLayoutManager(layoutManager);
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            mRecyclerView.setAdapter(adapter);

        }

    }


    /**************************** Section View Source *******************************/


    @Override
    public int numberOfSections(OMKSectionView view) {
        return _types.size();
    }

    @Override
    public int itemViewLayoutOfSectionView(OMKSectionView view) {
        return 0;
    }

    @Override
    public void prepareItemViewAtIndexOfSectionView(OMKSectionView view, View currentView, int index) {
        TextView tv = (TextView)currentView.findViewById(R.id.section_item_label);
        // The index is the section's position in _types, which numberOfSections sizes.
        tv.setText((String) _types.get(index));
    }

    @Override
    public void didSelectItemAtIndexOfSectionView(OMKSectionView view, int index) {
        // The adapter re-reads currentGridData, which now follows the section view's new index.
        _adapter.notifyDataSetChanged();
    }
    @Override
    public int backgroundDrawableOfSectionView(OMKSectionView view) {
        return 0;
    }
    /**************************** Section View Source End *******************************/
    @Override
    public int columnWidth(){
        // Dividing the screen width by three gives three square columns; a 1080-pixel screen
        // yields 360.
        return Device.shared().sWidthPix/3;
    }

    @Override
    public List currentGridData() {
        int index = _sectionView.currentIndex();
        // An index outside mItems yields null, which the adapter's getItemCount turns into zero
        // items.
        if (index >= mItems.size() || index < 0) {
            return null;
        }
        return (List)mItems.get(index);
    }

}
