/*
 * Shows the locally stored weight records in a swipe list whose header and row columns each take a
 * quarter of the screen width. Records come from DataService.shared().showAllWeights() into
 * mItems, the same list object the adapter displays, so _reloadData refills it in place and
 * notifies the adapter. Reloads happen on create, on every resume and when an editor returns
 * RESULT_EDIT. Swiping a row offers a delete that, after confirmation, asks the server when
 * connected and deletes locally on success, or, offline, queues a "remove_weight" sync record and
 * deletes locally at once.
 */
package io.omk.manager.weight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import io.omk.manager.BaseFragmentActivity;
import io.omk.manager.LoginActivity;
import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.common.CustomDialog;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.common.network.NetworkCallback;
import io.omk.manager.common.network.NetworkService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WeightListActivity extends BaseFragmentActivity implements NetworkCallback {

    LinearLayout weightLayout;

    SwipeMenuListView _weightListView;
    WeightListAdaptor _listAdaptor;
    /**
     * Shared with _listAdaptor, so it must be changed in place and never replaced by a new list.
     */
    List mItems;
    /**
     * Serves both as the request code when starting WeightEditActivity and as the result code
     * onActivityResult waits for.
     */
    public static int RESULT_EDIT = 1;
    /**
     * Not cancelable, so the user can only leave through its one button, which closes this list
     * and opens LoginActivity.
     */
    final void popDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).
                setNegativeButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WeightListActivity.this.finish();
                        Intent intent=new Intent(WeightListActivity.this,LoginActivity.class);
                        WeightListActivity.this.startActivity(intent);
                    }
                }).
                setCancelable(false).show();
        CustomDialog.dialogTitleLineColor(this, dialog);
    }
    void _reloadData() {
        try {
            // Clearing and refilling the same list keeps the adapter bound to it; assigning a new
            // list would leave the adapter showing stale rows.
            mItems.clear();
            List weights =DataService.shared().showAllWeights();
            mItems.addAll(weights);
            _listAdaptor.notifyDataSetChanged();
            // The noData view is attached as the list's empty view only when a reload finds no
            // records.
            if (mItems.size()==0){
                TextView noDataText = (TextView) findViewById(R.id.noData);
                _weightListView.setEmptyView(noDataText);
            }
        }catch (Exception e) {
            e.printStackTrace();;
        }finally {
            if (mItems == null) {
                Global.toastMiddle(this,"没有数据...");
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the RESULT_EDIT result triggers a reload here, so a cancelled editor (result 0)
        // skips it; onResume still reloads afterwards.
        if (resultCode == RESULT_EDIT) {
            _reloadData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_list);
        initBackButtonActionbar("体重记录");
        mItems = new ArrayList();
        weightLayout=(LinearLayout)findViewById(R.id.weightLayout);
        _weightListView = (SwipeMenuListView) findViewById(R.id.weightListView);
        WindowManager wm = this.getWindowManager();
        // One quarter of the display width per column, e.g. a 1080 px screen gives 270 px; the
        // adapter uses the same division so the row cells line up under these headers.
        int _width = wm.getDefaultDisplay().getWidth() / 4;
        TextView textView = (TextView) findViewById(R.id.weightHeader);
        textView.setText("体重(kg)");
        textView.setWidth(_width);
        textView = (TextView) findViewById(R.id.pureWeightHeader);
        textView.setText("净重(kg)");
        textView.setWidth(_width);
        textView = (TextView) findViewById(R.id.timeHeader);
        textView.setText("透析时段");
        textView.setWidth(_width);
        textView = (TextView) findViewById(R.id.dateHeader);
        textView.setText("时间");
        textView.setWidth(_width);
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {
            @Override
            public void create(SwipeMenu menu)
            {
                // Each row gets this single delete item, so onMenuItemClick never checks index.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        WeightListActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 90 dp is converted to pixels for the button width.
                deleteItem.setWidth(Global.dpToPx(90));
                deleteItem.setIcon(R.drawable.ic_action_discard);
                menu.addMenuItem(deleteItem);
            }
        };
        _weightListView.setMenuCreator(creator);
        _weightListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WeightListActivity.this);
                alertDialog.setTitle("提示");
                alertDialog.setMessage("确认删除该条记录？");
                alertDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is read by position when OK is pressed, not when the swipe
                        // began.
                        final Weight weight=(Weight)mItems.get(position);
                        if (Global.isConnected(WeightListActivity.this)) {
                            RequestParams params = new RequestParams();
                            // The server is addressed by the record's local id, the same id queued
                            // for sync when offline.
                            params.put("id", weight.getLocal_id());
                            params.put("access_token", DataService.shared().accessToken());
                            NetworkService.shared().load(Global.HOST + "/api/v1/delete_weight.json", params, NetworkService.Request.Post, new NetworkService.Callback() {
                                @Override
                                public void parseJson(int errorNo, JSONObject jsonObject) {
                                    // The local record is removed only after the server reports
                                    // success; any other code leaves it in place.
                                    if (errorNo == 0) {
                                        DataService.shared().deleteWeight(weight);
                                        _reloadData();
                                        Global.toastMiddle(WeightListActivity.this,"删除成功！");
                                    } else if (errorNo == 4000) {
                                        popDialog("会话已过期，请重新登录");
                                    } else if (errorNo == 4200) {
                                        popDialog("会话已过期，请重新登录");
                                    } else {
                                        Global.toastMiddle(WeightListActivity.this,"网络通讯异常！");
                                    }

                                }
                            });
                        } else {
                            // The sync record is queued before the local row is deleted, and the
                            // id is read before the deletion.
                            DataService.shared().addSyncRecord("remove_weight", weight.getLocal_id());
                            DataService.shared().deleteWeight(weight);
                            _reloadData();
                            Global.toastMiddle(WeightListActivity.this,"删除成功！");
                        }

                    }
                });
                alertDialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.show();
                return false;
            }
        });
        // The adapter receives mItems itself, which is why _reloadData must mutate that list.
        _listAdaptor = new WeightListAdaptor(this, mItems, getWindowManager());
        _weightListView.setAdapter(_listAdaptor);
        // A tap on a row edits that weight.
        _weightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WeightListActivity.this, WeightEditActivity.class);
                // The tapped Weight goes along as the "weight" extra; the RESULT_EDIT request code
                // brings the editor's result back to onActivityResult.
                startActivityForResult(intent.putExtra("weight", (Weight) mItems.get(position)), RESULT_EDIT);
            }
        });
        _reloadData();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weight_list, menu);
        return true;
    }

    /**
     * The only item adds a weight by hand.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No "weight" extra is added, unlike a row tap.
        startActivityForResult(new Intent(this, WeightEditActivity.class), RESULT_EDIT);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onResume also follows onCreate and returns from the editor, the list is reloaded
        // each time this screen comes back to the front.
        _reloadData();
    }
}
