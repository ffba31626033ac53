/*
 * Lets the user enter blood pressure, heart rate, machine temperature and conductivity, saves them
 * through DataService, and lists today's blood pressure readings. getData picks a target id and
 * fills list, which BloodPressureAdapter shows in the ListView. The menu handler checks which
 * fields are filled and then saves a blood pressure record, a machine record, both, or only shows
 * a prompt. Saving blood pressure starts LoadDataThread, which posts message 1 so the list is
 * rebuilt on the main thread. target_id is shared state that getData sets and both save methods
 * stamp on new records, so getData must run first, as onCreate ensures.
 */
package io.omk.manager.weight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.omk.manager.BaseActivity;
import io.omk.manager.BloodPressure;
import io.omk.manager.MachineInfo;
import io.omk.manager.R;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class CurrentStateEditActivity extends BaseActivity  {
    Handler handler;
    private EditText machineTemperatureEditText;
    private EditText conductivityEditText;
    EditText heartRateEditText;
    EditText highBloodPressureEditText;
    EditText lowBloodPressureEditText;
    ListView recordList;
    /**
     * Backing data for BloodPressureAdapter, newest reading first. It is rebuilt in place so the
     * adapter keeps reading the same list object.
     */
    List<TextContent> list = new ArrayList<>();
    BloodPressureAdapter adapter;
    /**
     * Set only by getData and copied into every saved BloodPressure and MachineInfo. It is null
     * only if getData has not run yet.
     */
    private String target_id;
    private Context ctx;
    private BaseActivity act;
    private MachineInfo machineInfo;
    private BloodPressure bloodPressure;
    private float machineTemperatureNumber;
    private float conductivityNumber;
    private InputMethodManager imm;

    /**
     * Passed to setResult when back is pressed with every field empty. The discard dialog finishes
     * without setting it.
     */
    final int  RESULT_CODE = 1011;

    /**
     * Rebuilds the display list from today's readings for the current target id. It runs on the
     * main thread, from onCreate and from the handler's message 1, as the adapter reads the list.
     */
    void getData() {
        list.clear();
        List<BloodPressure> BloodPressureList = DataService.shared().allBloodPressure();
        // The target id comes from the last stored blood pressure record, or, with none stored
        // yet, from the session screen.
        target_id = BloodPressureList.isEmpty() ? OnLineStateStartActivity.targetID
                : BloodPressureList.get(BloodPressureList.size() - 1).getTarget_id();
        // The first query only chose the target id. The list is now replaced with today's readings
        // for that id.
        BloodPressureList = DataService.shared().currentDayBloodPressure(target_id);
        int int_high_blood_pressure;
        int int_low_blood_pressure;
        // Walks the records from the last index to the first. Records returned as [a, b, c]
        // display as c, b, a.
        for (int i = BloodPressureList.size() - 1; i >= 0; i--) {
            TextContent tc = new TextContent();
            int_high_blood_pressure = BloodPressureList.get(i).getHigh_blood_pressure();
            int_low_blood_pressure = BloodPressureList.get(i).getLow_blood_pressure();
            // A stored 0 counts as "not entered" and shows as "--". For example, high 120 and low
            // 0 display as "120/--", and both 0 display as "--/--".
            if (int_high_blood_pressure != 0 && int_low_blood_pressure != 0){
                tc.bloodRecord = (int_high_blood_pressure + "/" + int_low_blood_pressure);
            } else if (int_high_blood_pressure != 0 && int_low_blood_pressure == 0){
                tc.bloodRecord = (int_high_blood_pressure + "/--");
            } else if (int_high_blood_pressure == 0 && int_low_blood_pressure != 0){
                tc.bloodRecord = ("--" + "/" + int_low_blood_pressure);
            } else {
                tc.bloodRecord = ("--/--");
            }
            tc.createTime = Global.normalHourTime(BloodPressureList.get(i).getCreate_time());
            list.add(tc);
        }
    }

    public CurrentStateEditActivity() {
        // Created while the activity is constructed, so messages are handled on that thread.
        // Message 1 comes from LoadDataThread and rebuilds the list here. Only the blood
        // pressure and heart rate fields are cleared here; saveMachineInfo clears the machine
        // fields itself.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        getData();
                        // Runs after getData so the row count matches the rebuilt list before the
                        // adapter is told to redraw.
                        Global.setListViewHeightBasedOnChildren(recordList);
                        adapter.notifyDataSetChanged();
                        highBloodPressureEditText.setText("");
                        lowBloodPressureEditText.setText("");
                        heartRateEditText.setText("");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Asks the handler to rebuild the list and refresh the views, because the list and the views
     * are touched only on the main thread.
     */
    class LoadDataThread extends Thread {
        @Override
        public void run() {
            try {
                // The short sleep only delays the message. All list and view work happens in the
                // handler on the main thread.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    }

    static class ViewHolder {
        TextView tvRecord;
        TextView tvCreateTime;
    }

    /**
     * Reads the activity's list directly, so the list must only change on the main thread and be
     * followed by notifyDataSetChanged.
     */
    public class BloodPressureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row and caches its two TextViews in the tag on first use. A recycled view
            // reuses the holder stored in its tag.
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_item_history_blood_pressure, null);
                holder.tvRecord = (TextView) view.findViewById(R.id.tv_blood_record);
                holder.tvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            TextContent textContent = list.get(i);
            holder.tvRecord.setText(textContent.bloodRecord);
            holder.tvCreateTime.setText(textContent.createTime);
            return view;
        }
    }

    class TextContent {
        String bloodRecord;
        String createTime;
    }

    @Override
    public void onBackPressed() {
        String high_blood_pressure = highBloodPressureEditText.getText().toString();
        String low_blood_pressure = lowBloodPressureEditText.getText().toString();
        String conductivity = conductivityEditText.getText().toString();
        String machine_temperature = machineTemperatureEditText.getText().toString();
        String heart_rate = heartRateEditText.getText().toString();

        // Any non-empty field, even one typed and never saved, counts as unsaved. In that case the
        // confirmation dialog is shown instead of leaving at once.
        if (high_blood_pressure.isEmpty() && low_blood_pressure.isEmpty()
                && conductivity.isEmpty() && machine_temperature.isEmpty()
                && heart_rate.isEmpty()) {
            this.setResult(RESULT_CODE,new Intent());
            this.finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您还未保存您当前修改的信息，确定要舍弃？")
                    .setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Finishes without calling setResult, so the caller does not receive
                            // RESULT_CODE on this path.
                            CurrentStateEditActivity.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.dialog_negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_current_state_edit);
        addBackButtonActionBar("当前透析状态",R.layout.action_bar_back);
        this.ctx = this;
        this.act = this;

        // Routes the custom action bar's back button through onBackPressed so it gets the same
        // unsaved-input check.
        findViewById(R.id.ll_ActionBarBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        machineTemperatureEditText = (EditText) findViewById(R.id.machine_temperature_edittext);
        conductivityEditText = (EditText) findViewById(R.id.edittext_blood_conductivity);
        // Decimal input matches the Float.parseFloat calls in saveMachineInfo. Heart rate below
        // accepts whole numbers only, for Integer.parseInt.
        machineTemperatureEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        conductivityEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        heartRateEditText = (EditText) findViewById(R.id.heart_rate_editText);
        heartRateEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        highBloodPressureEditText = (EditText) findViewById(R.id.high_blood_pressure_editText);
        lowBloodPressureEditText = (EditText) findViewById(R.id.low_blood_pressure_editText);
        recordList = (ListView) findViewById(R.id.history_blood_record_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//默认打开程序不弹出软键盘
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Must come before any save so target_id is set. It also fills list before the adapter is
        // attached.
        getData();
        adapter = new BloodPressureAdapter();
        recordList.setAdapter(adapter);
        Global.setListViewHeightBasedOnChildren(recordList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_current_state_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs the same save logic for any selected menu item and always returns true. Each branch
     * below tests a fixed pattern of empty and filled fields.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String high_blood_pressure = highBloodPressureEditText.getText().toString();
        String low_blood_pressure = lowBloodPressureEditText.getText().toString();
        String conductivity = conductivityEditText.getText().toString();
        String machine_temperature = machineTemperatureEditText.getText().toString();
        String heart_rate = heartRateEditText.getText().toString();
        // Taken once, so a blood pressure record and a machine record saved in the same submission
        // share one timestamp.
        long create_time = System.currentTimeMillis();

        // All five fields are filled, so both records are saved. The two branches after this one
        // require some fields to be empty, so they do not save a second time.
        if (!machine_temperature.isEmpty() && !conductivity.isEmpty()
                && !high_blood_pressure.isEmpty() && !low_blood_pressure.isEmpty()
                 && !heart_rate.isEmpty()) {
            String user = AccountInfo.user().id;
            this.saveBloodPressure(user, high_blood_pressure, low_blood_pressure, heart_rate, create_time);
            this.saveMachineInfo(user, conductivity, machine_temperature, create_time);

            this.showMiddleToast("您提交的信息已保存");
        }

        // Saves blood pressure alone only when both machine fields are empty. With only one
        // machine field filled, this branch and the next both skip.
        if (!high_blood_pressure.isEmpty() && !low_blood_pressure.isEmpty()
                && !heart_rate.isEmpty()) {
            if(conductivity.isEmpty() && machine_temperature.isEmpty()){
                String user = AccountInfo.user().id;
                this.saveBloodPressure(user, high_blood_pressure, low_blood_pressure, heart_rate, create_time);

                this.showMiddleToast("您的当前血压和心率已保存");
            }
        }

        // Saves machine data alone only when the three blood pressure and heart rate fields are
        // all empty.
        if (!conductivity.isEmpty() && !machine_temperature.isEmpty()){
            if(heart_rate.isEmpty() && high_blood_pressure.isEmpty() && low_blood_pressure.isEmpty()){
                this.saveMachineInfo(AccountInfo.user().id, conductivity, machine_temperature, create_time);

                this.showMiddleToast("您所在的相关机器信息已保存");
            }
        }

        // Machine data and heart rate are present but a pressure value is missing. Nothing is
        // saved; the user is only prompted.
        if(!conductivity.isEmpty() && !machine_temperature.isEmpty() && !heart_rate.isEmpty()){
            if(high_blood_pressure.isEmpty() || low_blood_pressure.isEmpty()){
                Toast.makeText(this, "请输入你当前的血压！", Toast.LENGTH_SHORT).show();
            }
        }

        // These five checks cover both machine fields empty with some but not all of heart rate,
        // high and low filled. Each shows a prompt naming what is missing and saves nothing.
        if(conductivity.isEmpty() && machine_temperature.isEmpty() && heart_rate.isEmpty() && high_blood_pressure.isEmpty() && !low_blood_pressure.isEmpty()){
            Toast.makeText(this, "请输入你当前的心率和高压！", Toast.LENGTH_SHORT).show();
        }

        if(conductivity.isEmpty() && machine_temperature.isEmpty() && heart_rate.isEmpty() && !high_blood_pressure.isEmpty() && low_blood_pressure.isEmpty()){
            Toast.makeText(this, "请输入你当前的心率和低压！", Toast.LENGTH_SHORT).show();
        }

        if(conductivity.isEmpty() && machine_temperature.isEmpty() && !heart_rate.isEmpty() && high_blood_pressure.isEmpty() && low_blood_pressure.isEmpty()){
            Toast.makeText(this, "请输入你当前的血压！", Toast.LENGTH_SHORT).show();
        }

        if(conductivity.isEmpty() && machine_temperature.isEmpty() && !heart_rate.isEmpty() && !high_blood_pressure.isEmpty() && low_blood_pressure.isEmpty()){
            Toast.makeText(this, "请输入你当前的低压！", Toast.LENGTH_SHORT).show();
        }

        if(conductivity.isEmpty() && machine_temperature.isEmpty() && !heart_rate.isEmpty() && high_blood_pressure.isEmpty() && !low_blood_pressure.isEmpty()){
            Toast.makeText(this, "请输入你当前的高压！", Toast.LENGTH_SHORT).show();
        }

        if(conductivity.isEmpty() && machine_temperature.isEmpty() && heart_rate.isEmpty() && !high_blood_pressure.isEmpty() && !low_blood_pressure.isEmpty()){
            Toast.makeText(this, "请输入你当前的心率！", Toast.LENGTH_SHORT).show();
        }

        // Machine data and both pressures are present without heart rate. Nothing is saved and
        // heart rate is requested.
        if(!conductivity.isEmpty() && !machine_temperature.isEmpty() && heart_rate.isEmpty() && !high_blood_pressure.isEmpty() && !low_blood_pressure.isEmpty()){
            Toast.makeText(this, "请输入你当前的心率！", Toast.LENGTH_SHORT).show();
        }

        // Only temperature is filled. saveMachineInfo stores conductivity as 0, so "36.5" alone
        // saves temperature 36.5 and conductivity 0.
        if(conductivity.isEmpty() && !machine_temperature.isEmpty() && high_blood_pressure.isEmpty()
                && low_blood_pressure.isEmpty() && heart_rate.isEmpty()){
                this.saveMachineInfo(AccountInfo.user().id, conductivity, machine_temperature, create_time);

            this.showMiddleToast("您所在的相关机器信息已保存");
        }

        // Only conductivity is filled. The temperature is stored as 0 in the same way.
        if(!conductivity.isEmpty() && machine_temperature.isEmpty() && high_blood_pressure.isEmpty()
                && low_blood_pressure.isEmpty() && heart_rate.isEmpty()){
                this.saveMachineInfo(AccountInfo.user().id, conductivity, machine_temperature, create_time);

            this.showMiddleToast("您所在的相关机器信息已保存");
        }

        // Every field is empty. Nothing is saved and the user is asked to enter something.
        if(machine_temperature.isEmpty() && conductivity.isEmpty()
                && high_blood_pressure.isEmpty() && low_blood_pressure.isEmpty()
                && heart_rate.isEmpty()) {
            Toast.makeText(this, "请输入你想要保存的信息！", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public void saveBloodPressure(String user, String high_blood_pressure,
                                    String low_blood_pressure, String heart_rate,  long create_time) {
        bloodPressure = new BloodPressure();
        bloodPressure.setUser(user);
        // The three strings must parse as int, or Integer.parseInt throws NumberFormatException.
        // The callers only pass them when non-empty.
        bloodPressure.setHigh_blood_pressure(Integer.parseInt(high_blood_pressure));
        bloodPressure.setLow_blood_pressure(Integer.parseInt(low_blood_pressure));
        bloodPressure.setHeart_rate(Integer.parseInt(heart_rate));
        bloodPressure.setCreate_time(create_time);
        bloodPressure.setTarget_id(target_id);
        // New records start unsynced, which leaves them to be uploaded by DataService's sync.
        bloodPressure.setSynced(false);
        DataService.shared().addBloodPressure(bloodPressure);
        // Refreshes the history list through LoadDataThread's handler message, which then clears
        // the blood pressure and heart rate fields.
        new CurrentStateEditActivity.LoadDataThread().start();
    }

    /**
     * Each machine value may be empty and is then stored as 0. Non-empty text must parse with
     * Float.parseFloat, or NumberFormatException is thrown.
     */
    public void saveMachineInfo(String user, String conductivity,
                                String machine_temperature, long create_time) {
        if(!conductivity.isEmpty()){
            conductivityNumber = Float.parseFloat(conductivity);
        } else {
            conductivityNumber = 0;
        }
        if(!machine_temperature.isEmpty()){
            machineTemperatureNumber = Float.parseFloat(machine_temperature);
        } else {
            machineTemperatureNumber = 0;
        }

        machineInfo = new MachineInfo();
        machineInfo.setUser(user);
        machineInfo.setCreate_time(create_time);
        machineInfo.setTemperature(machineTemperatureNumber);
        machineInfo.setConductivity(conductivityNumber);
        machineInfo.setTarget_id(target_id);
        machineInfo.setSynced(false);

        DataService.shared().addMachineInfo(machineInfo);
        // Clears only the machine fields. The blood pressure and heart rate fields are cleared by
        // the handler after a blood pressure save, so a save of machine data alone leaves them
        // untouched.
        machineTemperatureEditText.setText("");
        conductivityEditText.setText("");
    }
}
