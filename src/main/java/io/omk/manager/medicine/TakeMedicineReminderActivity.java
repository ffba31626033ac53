/*
 * Shows the locally stored medicines as a swipe list and deletes them on request. Loading,
 * deleting and returning from the add/edit screen all go through freshListView, which reads the
 * medicines again and sets medicineList, the list that row taps and the delete dialog index by
 * position. Deleting asks for confirmation. When online, the medicine is removed locally only
 * after the server accepts it, and then each of its reminders is posted for removal. When offline,
 * the medicine and its reminders are removed locally and the deletes are queued as sync records.
 */
package io.omk.manager.medicine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import io.omk.manager.BaseActivity;
import io.omk.manager.Medicine;
import io.omk.manager.R;
import io.omk.manager.Reminder;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.common.network.NetworkCallback;
import io.omk.manager.common.network.NetworkService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  服药提醒信息主页,连接数据库，调取并编辑提醒信息
 */
public class TakeMedicineReminderActivity extends BaseActivity implements NetworkCallback{

    /**
     * Kept so the anonymous listeners and callbacks below can reach the activity, since `this`
     * inside them is the listener itself.
     */
    final Context context = this;	// 上下文内容
    /**
     * Request code passed to both startActivityForResult calls, so onActivityResult only reloads
     * for screens opened from here.
     */
    final int freshFlag = 1077;	// 更新标识符？

    LinearLayout noMedicineLayout;	// 无服药提醒信息的布局
    LinearLayout normalMedicineLayout;	// 有服药提醒的布局（用于放置ListView）？
    /**
     * Holds the same object as context and is set in onCreate; the reminder-delete callbacks pass
     * it to the calendar cleanup.
     */
    TakeMedicineReminderActivity takeMedicineReminderActivity;	// 服药提醒主页Activity声明

    SwipeMenuListView medicineInfoListView;	//列表视图，样式可向左滑动，出现“删除”按钮

    SwipeMenuCreator creator;

    /**
     * Raw list of Medicine, replaced on every setMedicineData call. Row i of the adapter was built
     * from element i, so a list position indexes it directly.
     */
    List medicineList;

    /**
     * Content URI of the system calendar provider, handed to Global.deleteCalenderInfo for each
     * card removal.
     */
    String calenderURL = "content://com.android.calendar/calendars";	// 日历URL，调用系统
    /**
     * Overwritten for each reminder in the server delete loop, so they only hold the last
     * reminder's cards; the callbacks use per-iteration copies instead.
     */
    int card1,card2,card3,card4;	// 设置提醒卡片号（4个，各管一个）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_show_medicine_info);

        addBackButtonActionBar("服药提醒", R.drawable.white_back);

        // Must be set before any delete callback can fire, because those callbacks read this
        // field.
        takeMedicineReminderActivity = this;
        // 没有提醒情况的布局
        noMedicineLayout = (LinearLayout)this.findViewById(R.id.noMedicineLayout);
        // 正常情况（有提醒）时的布局
        normalMedicineLayout = (LinearLayout)this.findViewById(R.id.normalMedicineLayout);

        // 侧滑式ListView控件
        medicineInfoListView = (SwipeMenuListView)this.findViewById(R.id.medicineInfoListView);

// Step.1 -- 读取列表内容，呈现记录列表
        freshListView();

// Step.2 -- 侧滑菜单设置
        creator = new SwipeMenuCreator() {
            // Gives each row one item, a red delete button 90dp wide, so a menu click always has
            // index 0.
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem.setWidth(Global.dpToPx(90));
                // set item icon
                deleteItem.setIcon(R.drawable.delete_round_white);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // Has to run after creator is assigned, because deleteRecord hands creator to the list
        // view.
        deleteRecord();

    }

// Step.2.1 -- 删除提醒记录（包含本地与网络端数据库删除）
    /*
    * 如果网络已连接，向网端发送删除提醒记录请求；
    * 如果是离线状态，先删除本地记录，然后将同步队列写入本地数据库。
    * */
    void deleteRecord() {

        medicineInfoListView.setMenuCreator(creator);
        // The index argument is ignored, because the menu holds only the delete item.
        medicineInfoListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage("确认删除该条记录？")
                        .setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Reads position against medicineList as it is when the
                                        // user confirms. The list is not refreshed while the
                                        // dialog is open, so the row still matches.
                                        final Medicine medicine = (Medicine)medicineList.get(position);
                                        // Online path: nothing is removed locally until the server
                                        // answers. A failed request leaves the medicine in place.
                                        if(Global.isConnected(context)){
                                            RequestParams requestParams = new RequestParams();
                                            requestParams.put("local_id", medicine.getLocal_id());
                                            requestParams.put("access_token", DataService.shared().accessToken());
                                            NetworkService.shared().load(Global.HOST + "/api/medicine/delete.json",
                                                    requestParams,
                                                    NetworkService.Request.Post,
                                                    new NetworkService.Callback() {
                                                        public void parseJson(int errcode, JSONObject json) {
                                                            // Only errcode 0 leads to the local delete, which
                                                            // then goes on to delete the reminders on the
                                                            // server.
                                                            if (errcode == 0) {
                                                                // 公共删除部分
                                                                deleteRecordCommonPart(medicine,true);
                                                            }else if(errcode != 4000 && errcode != 4200){
                                                                Global.toastMiddle(context, "网络通讯异常！");
                                                            }
                                                        }
                                                    });
                                        }else{
                                            // 公共删除部分
                                            deleteRecordCommonPart(medicine,false);
                                            // Offline path: the local delete and the sync queueing
                                            // happen first, then success is reported at once.
                                            Global.toastMiddle(context,"删除成功！");
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                }).show();
                // false : close the menu; true : not close the menu
                return false;
            }
        });
    }

// Step.2.2 -- 删除操作公共部分（包含已登录状态操作，与离线状态操作)
    void deleteRecordCommonPart(Medicine medicine, boolean isServer){

        int reminderCount;
        // Deletes the medicine row before looking up its reminders by local_id. The lookup does
        // not need the medicine row, only its id.
        DataService.shared().deleteMedicine(medicine);
        List reminderList =  DataService.shared().judgeReminderExisted(medicine.getLocal_id());
        reminderCount = reminderList.size();
        // 删除本地数据库中该药品的所有提醒记录
        for (int i = 0; i < reminderCount; ++i) {
            // Local reminder rows go before any network call, so the reminder list read here is
            // the only record left of their ids and card numbers.
            DataService.shared().deleteReminder((Reminder) reminderList.get(i));
        }
        if(isServer){
            if(reminderCount>0) {
                // Sends one POST per reminder without waiting. The callbacks can arrive in any
                // order, so each one works only from its own final copies.
                for (int i = 0; i < reminderCount ; ++i){
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("local_id", ((Reminder)reminderList.get(i)).getLocal_id());
                    requestParams.put("access_token", DataService.shared().accessToken());
                    card1 = ((Reminder)reminderList.get(i)).getCard_id1();
                    card2 = ((Reminder)reminderList.get(i)).getCard_id2();
                    card3 = ((Reminder)reminderList.get(i)).getCard_id3();
                    card4 = ((Reminder)reminderList.get(i)).getCard_id4();
                    // 保存本条提醒的卡片号，避免回调时读到后续提醒的值
                    final int reminderCard1 = card1;
                    final int reminderCard2 = card2;
                    final int reminderCard3 = card3;
                    final int reminderCard4 = card4;
                    final String reminderLocalId = ((Reminder)reminderList.get(i)).getLocal_id();
                    NetworkService.shared().load(Global.HOST + "/api/reminder/delete.json",
                            requestParams,
                            NetworkService.Request.Post,
                            new NetworkService.Callback() {
                                public void parseJson(int errcode, JSONObject json) {
                                    // The reminder row is gone already, so its system calendar
                                    // cards go whatever the server answers, and a refused delete
                                    // is queued for the next sync, as offline. A card id of 0
                                    // means no card was set and is skipped.
                                    // 删除系统日历提醒卡片
                                    if(reminderCard1 !=0) Global.deleteCalenderInfo(takeMedicineReminderActivity, reminderCard1, calenderURL);
                                    if(reminderCard2 !=0) Global.deleteCalenderInfo(takeMedicineReminderActivity, reminderCard2, calenderURL);
                                    if(reminderCard3 !=0) Global.deleteCalenderInfo(takeMedicineReminderActivity, reminderCard3, calenderURL);
                                    if(reminderCard4 !=0) Global.deleteCalenderInfo(takeMedicineReminderActivity, reminderCard4, calenderURL);
                                    // With 2 reminders that both succeed, "删除成功！" shows twice,
                                    // once per callback.
                                    if (errcode == 0) {
                                        Global.toastMiddle(context, "删除成功！");
                                    } else {
                                        // Any non-zero errcode queues the reminder delete,
                                        // including 4000 and 4200, which show no toast.
                                        DataService.shared().addSyncRecord("delete_reminder", reminderLocalId);
                                        if (errcode != 4000 && errcode != 4200) Global.toastMiddle(context, "网络通讯异常！");
                                    }
                                }
                            });
                }
            }else{
                // 正常删除（删除本地数据库和远端数据库），完成后提示“删除成功”
                Global.toastMiddle(context, "删除成功！");
            }
        }else{
            // 将删除操作写入同步队列
            DataService.shared().addSyncRecord("delete_medicine", medicine.getLocal_id());
            for(int i=0;i<reminderCount;++i) {
                DataService.shared().addSyncRecord("delete_reminder", ((Reminder)reminderList.get(i)).getLocal_id());
                // Offline too, the reminder's calendar cards go with it.
                Reminder reminder = (Reminder) reminderList.get(i);
                // Collects the four card ids into one array so each can be checked for 0 and
                // removed with the same call.
                for (Integer card : new Integer[]{reminder.getCard_id1(), reminder.getCard_id2(), reminder.getCard_id3(), reminder.getCard_id4()}) {
                    if (card != null && card != 0) Global.deleteCalenderInfo(context, card, calenderURL);
                }
            }
        }
        // Refreshes right away without waiting for the reminder delete callbacks, which only touch
        // the calendar and the sync queue and show toasts.
        freshListView();

    }

    // Step.2-Part3.2 -- 更新列表
    void freshListView(){

        // Holds one map per medicine for the adapter. setMedicineData fills it and sets
        // medicineList at the same time.
        List medicineInfoList = new ArrayList();
        setMedicineData(medicineInfoList);
        // Decides on medicineList, which matches medicineInfoList in size. With 3 medicines the
        // list layout shows; with 0 the empty layout shows instead.
        if(medicineList.size() >0 ) {
            noMedicineLayout.setVisibility(LinearLayout.GONE);
            normalMedicineLayout.setVisibility(LinearLayout.VISIBLE);
            // A new adapter is built on each refresh instead of updating the old one, so the rows
            // always reflect the current database read.
            MedicineInfoItemAdapter medicineItemAdapter = new MedicineInfoItemAdapter(this, medicineInfoList);
            medicineInfoListView.setAdapter(medicineItemAdapter);
            // Set again on every refresh. The index maps straight into the medicineList just
            // loaded.
            medicineInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    Intent intent = new Intent(TakeMedicineReminderActivity.this,AddMedicineActivity.class);
                    // Passes the medicine's local id so AddMedicineActivity edits that record. The
                    // menu path passes "notExisted" instead.
                    intent.putExtra("medicineLocalID", ((Medicine) medicineList.get(index)).getLocal_id());
                    startActivityForResult(intent, freshFlag);
                }
            });
        }else{
            noMedicineLayout.setVisibility(LinearLayout.VISIBLE);
            normalMedicineLayout.setVisibility(LinearLayout.GONE);
        }

    }

// Step.3 -- 更新页面（当从新建信息页面或编辑信息页面返回时，更新列表视图）
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads for any result code, including a cancelled edit, as long as the request came
        // from this screen.
        if(requestCode == freshFlag) {
            // freshListView sets medicineList anew, so clearing it first only empties the old list
            // object.
            medicineList.clear();
            freshListView();
        }
    }

    // Step.4 -- 读取本地药品数据，显示到列表视图中
    void setMedicineData(List medicineInfoList){
        // Reads every medicine from the local database. The loop keeps that order, which is the
        // order of the list rows.
        medicineList = DataService.shared().allMedicine();
        for(Medicine medicineRecord:(List<Medicine>)medicineList){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("medicineName", medicineRecord.getName());
            map.put("medicineNote", medicineRecord.getNote());
            // The medicine's total is stored under "medicineUseStore", next to name and note,
            // which are the only fields a row gets.
            map.put("medicineUseStore", medicineRecord.getTotal());
            medicineInfoList.add(map);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_medicine_top_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for any selected item and returns true. It opens AddMedicineActivity with
        // "notExisted" as the local id, under the same request code, so the list reloads on
        // return.
        Intent intent = new Intent(this,AddMedicineActivity.class);
        intent.putExtra("medicineLocalID","notExisted");
        startActivityForResult(intent, freshFlag);
        return true;
    }

}
