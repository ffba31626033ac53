/*
 * Records the readings taken before a session starts and hands them to the session screen. The
 * user enters weight, high and low blood pressure and heart rate, and picks the clothes worn
 * through ClothChooseActivity. Those clothes are kept as LineItem objects in a list that also
 * feeds the grid through ClothGridSource. The Calculate button validates the input, then
 * _calculate saves a BloodPressure record under a fresh UUID and opens OnLineStateStartActivity.
 * Later a local "SUBMIT_DATA_TO_WEB" broadcast calls _addWeight, which stores a Weight under the
 * same ID, caches the clothes to a file and closes the screen. _calculate must therefore run
 * before the broadcast arrives.
 */
package io.omk.manager.weight;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tonicartos.superslim.LayoutManager;

import io.omk.manager.BaseActivity;
import io.omk.manager.BloodPressure;
import io.omk.manager.Cloth;
import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.cloth.ClothGridSource;
import io.omk.manager.cloth.ClothGridViewAdapter;
import io.omk.manager.cloth.ClothGridViewAdapter.LineItem;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class OnLineWeightActivity extends BaseActivity implements ClothGridSource {

    public static final String TAG = "weightFragment";

    // Cloth List
    public static int RESPONSE_CHOOSE_CLOTH = 1;

    /**
     * Holds ClothGridViewAdapter.LineItem objects, not Cloth objects. The adapter reads this same
     * list through currentGridData, so each change is followed by notifyDataSetChanged.
     */
    public List _selectedCloths;


    LinearLayout onLineWeightLayout;
    EditText _onLineWeightEditText;
    EditText _onLineHighBloodPressureEditText;
    EditText _onLineLowBloodPressureEditText;
    EditText _onLineHeartRateEditText;

    /**
     * Trimmed copies of the inputs, taken when Calculate is pressed; _calculate and _addWeight
     * read these instead of the text fields.
     */
    String lowBloodPressureText = null;
    String highBloodPressureText = null;
    String heartRateText = null;
    String weightString;

    Weight _weight;
    BloodPressure bloodPressure;
    /**
     * Random UUID made in each _calculate call. It is the BloodPressure target ID, is passed on as
     * "targetID", and becomes the Weight's local ID, which links the records.
     */
    String localID;


    RecyclerView _onLineGridView;
    ClothGridViewAdapter _onLineAdapter;
    ViewHolder _onLineViewHolder;

    // 获取理想体重
    private double idealMassPart = AccountInfo.user().ideaMass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_weight);


        addBackButtonActionBar("上机测量", R.drawable.topic_title);

        // Keeps the keyboard closed when the screen opens, so it does not pop up over the form.
        getWindow().setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //绑定receiver
        IntentFilter intentFilter=new IntentFilter("SUBMIT_DATA_TO_WEB");
        // Unregistered in onDestroy; while registered, each matching broadcast finishes the
        // measurement through _addWeight.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,intentFilter);


        onLineWeightLayout = (LinearLayout) findViewById(R.id.fragment_weight);


        // 绑定控件
        _onLineWeightEditText = (EditText)findViewById(R.id.weight);
        _onLineHighBloodPressureEditText = (EditText)findViewById(R.id.high_blood_pressure);
        _onLineLowBloodPressureEditText = (EditText)findViewById(R.id.low_blood_pressure);
        _onLineHeartRateEditText = (EditText)findViewById(R.id.heart_rate);


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(_onLineWeightEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromInputMethod(_onLineHighBloodPressureEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromInputMethod(_onLineLowBloodPressureEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromInputMethod(_onLineHeartRateEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        /* 初始化衣服控件 */
        _onLineGridView = (RecyclerView) findViewById(R.id.grid_view);
        _onLineViewHolder = new ViewHolder(_onLineGridView);
        // Tapping the grid background hides the keyboard whichever of the four fields holds focus.
        _onLineGridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击背景，使得键盘消失
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(_onLineWeightEditText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(_onLineHighBloodPressureEditText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(_onLineLowBloodPressureEditText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(_onLineHeartRateEditText.getWindowToken(), 0);
            }
        });


        // setup views
        _onLineViewHolder.initViews(new LayoutManager(this));
        // setup adapters
        _onLineAdapter = new ClothGridViewAdapter(this);
        _onLineViewHolder.setAdapter(_onLineAdapter);

        // Starts empty on each creation; onActivityResult fills it and didTappedCheckView removes
        // from it.
        _selectedCloths = new ArrayList<>();

        // 计算
        final TextView calculate = (TextView)findViewById(R.id.action_calculate);
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                highBloodPressureText = _onLineHighBloodPressureEditText.getText().toString().trim();
                lowBloodPressureText = _onLineLowBloodPressureEditText.getText().toString().trim();
                heartRateText = _onLineHeartRateEditText.getText().toString().trim();
                weightString = _onLineWeightEditText.getText().toString().trim();


                // Checks run in order and the first failure shows a toast and stops. The length
                // checks come before the emptiness checks, so "1200" in a pressure field gets the
                // "unreasonable" message.
                if (highBloodPressureText.length() > 3 || lowBloodPressureText.length() > 3) {
                    showLongToast("请填写合理的血压");
                } else if (highBloodPressureText.isEmpty()) {
                    showLongToast("请填写你的高压");
                } else if (lowBloodPressureText.isEmpty()) {
                    showLongToast("请填写您的低压");
                } else if (heartRateText.length() > 3) {
                    showLongToast("请填写合理的心率");
                } else if (heartRateText.isEmpty()) {
                    showLongToast("请填写您上机前的心率");
                } else if (weightString.isEmpty()) {
                    showLongToast("请填写您的体重");
                } else if (!(Global.isDecimal(weightString) || Global.isInteger(weightString)) || Double.parseDouble(weightString) < 11 || weightString.length() > 6 || Double.parseDouble(weightString) > 500) {
                    showLongToast("请填写合理的体重");
                } else if (_selectedCloths.size() == 0) {
                    showLongToast("请选择您所穿的衣物！");
                } else {
                    // 计算，如果未设置理想体重，给出提示
                    if (AccountInfo.user().ideaMass.equals(0.0)) {
                        showLongToast("您暂未设置您的干体重哦！可以到个人信息里面去设置哟!");
                    }

                    _calculate();

                }


            }
        });

        // 添加衣物
        final ImageView addCloth = (ImageView)findViewById(R.id.add_cloth);
        addCloth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnLineWeightActivity.this, ClothChooseActivity.class);

                // Unwraps each LineItem back to its Cloth so the chooser gets the current
                // selection under "cloths", the key onActivityResult reads back.
                List selectedCloths = new ArrayList<>();

                for(LineItem lineItem :  (List<LineItem>) _selectedCloths) {
                    selectedCloths.add(lineItem.cloth);
                }

                intent.putExtra("cloths", (Serializable)selectedCloths);
                startActivityForResult(intent, RESPONSE_CHOOSE_CLOTH);
            }
        });


        //初始化设置，播报尚未播放，时间小时数为0，
        String packageName = getPackageName();
        // Returns OnLineStateStartActivity's two receivers to their manifest default state and
        // zeroes "showTime" and "currentTime". StateFinishActivity disables the same two
        // components when a session ends.
        ComponentName receiver = new ComponentName(packageName, "io.omk.manager.weight.OnLineStateStartActivity$MyBroadCastReceive");
        ComponentName notification = new ComponentName(packageName, "io.omk.manager.weight.OnLineStateStartActivity$NotificationBroadcastReceiver");
        getPackageManager().setComponentEnabledSetting
                (receiver, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                        PackageManager.DONT_KILL_APP);
        getPackageManager().setComponentEnabledSetting
                (notification, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                        PackageManager.DONT_KILL_APP);
        PreferenceUtil.editPreference(getApplicationContext(),
                "showTime", (long)0);
        PreferenceUtil.editPreference(getApplicationContext(),
                "currentTime", (long)0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_weight, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens the weight history
        Intent intent = new Intent(this, WeightListActivity.class);
        // Every item opens the weight history. onActivityResult does not check the request code,
        // so any RESULT_OK coming back is read for a "cloths" extra.
        startActivityForResult(intent, 0);

        return super.onOptionsItemSelected(item);
    }


    /**
     * Subtracts the summed cloth weights from the entered weight and formats the net weight to two
     * decimals. It saves an unsynced BloodPressure record, then starts the session screen with the
     * values.
     */
    void _calculate() {

        localID = UUID.randomUUID().toString();

        // 如果未设置理想体重，给出提示
        if (AccountInfo.user().ideaMass.equals(0.0)) {
            showLongToast("您暂未设置您的干体重哦！可以到个人信息里面去设置哟!");
        }

        // 获得衣物重量
        double clothesWeight = 0;
        for (LineItem lineItem : (List<LineItem>)  _selectedCloths) {
            clothesWeight += lineItem.cloth.getWeight();
        }

        // convert the weight to 2 digits after comma
        double originalWeightValue = Double.valueOf(weightString);
        // Example: 65.3 entered with clothes of 0.8 and 0.45 gives 64.05, passed on as "64.05".
        double currentWeightValue = originalWeightValue - clothesWeight;

        String currentWeight = String.format("%.2f", currentWeightValue);

        long createTime = System.currentTimeMillis();

        // jump to OnLineStateStartActivity, pass data
        Intent intent = new Intent(this, OnLineStateStartActivity.class);
        intent.putExtra("currentPureWeight", currentWeight);
        intent.putExtra("currentHighBloodPressure", highBloodPressureText);
        intent.putExtra("currentLowBloodPressure", lowBloodPressureText);
        intent.putExtra("currentHeartRate", heartRateText);
        intent.putExtra("targetID", localID);
        intent.putExtra("createTime", createTime);
        // "before" = "on" marks this as the on-machine measurement.
        intent.putExtra("before", "on"); // 测量状态（上机or下机）

        //使状态标志改变（新时段开始）
        PreferenceUtil.setBoolean(this, "runningStateFlag", false);

        // 血压
        String userID = AccountInfo.user().id;
        bloodPressure = new BloodPressure();
        bloodPressure.setUser(userID);
        bloodPressure.setTarget_id(localID);
        // Validation has already rejected empty pressure and heart-rate text, so from the
        // Calculate button the parse branches are the ones that run.
        if (highBloodPressureText.equals("")) {
            bloodPressure.setHigh_blood_pressure(0);
        } else {
            bloodPressure.setHigh_blood_pressure(Integer.parseInt(highBloodPressureText));
        }
        if (lowBloodPressureText.equals("")) {
            bloodPressure.setLow_blood_pressure(0);
        } else {
            bloodPressure.setLow_blood_pressure(Integer.parseInt(lowBloodPressureText));
        }
        if (heartRateText.equals("")) {
            bloodPressure.setHeart_rate(0);
        } else {
            bloodPressure.setHeart_rate(Integer.parseInt(heartRateText));
        }
        bloodPressure.setCreate_time(createTime);
        bloodPressure.setSynced(false);
        // save to db
        DataService.shared().addBloodPressure(bloodPressure);

        // Started only after the BloodPressure record is added, so the record already exists when
        // the next screen opens.
        startActivity(intent);
    }

    // sync weight entity
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; the Weight is built from the values saved by the
            // last _calculate.
            _addWeight();
        }
    };

    /**
     * Clears only the weight field and the cloth selection; the pressure and heart-rate fields
     * keep their text.
     */
    void _clearInput() {
        _weight = null;
        _onLineWeightEditText.setText(null);
        _selectedCloths.clear();
        _onLineAdapter.notifyDataSetChanged();
    }

    /* Cache the selected cloths to file */
    public static final String cacheFolder = "/omk-cache";
    /**
     * The file name is this prefix plus Global.yearMonDayFrom of the current time, so a second
     * save with the same date string replaces the earlier file.
     */
    public static final String cachedClothFileNamePrefix = "cloths";


    /**
     * Re-reads the weight from the text field (untrimmed) into a local that hides the field of the
     * same name. It builds a Weight holding gross, clothing and net weight, the vitals and the
     * cloth IDs, stores it, caches the clothes, clears the form and closes.
     */
    void _addWeight() {

        final String weightString = _onLineWeightEditText.getText().toString();

        _weight = new Weight();
        _weight.setLocal_id(localID);

        int calculate_weight_type = 0;



        // This screen always stores type 0.
        _weight.setType(calculate_weight_type);

        //  获取衣物的 ID reference、衣物重量
        // store ids of the clothes
        JSONArray clothIds = new JSONArray();
        double clothesWeight = 0;

        for (LineItem lineItem : (List<LineItem>)  _selectedCloths) {
            clothesWeight += lineItem.cloth.getWeight();
            clothIds.put(lineItem.cloth.getLocal_id());
        }

        Double weight = Double.valueOf(weightString);

        int high_blood_pressure = 0;
        int low_blood_pressure = 0;
        int heart_rate = 0;

        // A blank pressure value stays 0, and each side is parsed only when present.
        if (!lowBloodPressureText.isEmpty() && !highBloodPressureText.isEmpty()) {
            high_blood_pressure = Integer.valueOf(highBloodPressureText);
            low_blood_pressure = Integer.valueOf(lowBloodPressureText);
        } else if (lowBloodPressureText.isEmpty() && !highBloodPressureText.isEmpty()) {
            high_blood_pressure = Integer.valueOf(highBloodPressureText);
        } else if (!lowBloodPressureText.isEmpty() && highBloodPressureText.isEmpty()) {
            low_blood_pressure = Integer.valueOf(lowBloodPressureText);
        }


        if (!heartRateText.isEmpty()) {
            heart_rate = Integer.valueOf(heartRateText);
        }


        // Net weight, the same difference _calculate sent on: 65.3 - 1.25 = 64.05.
        double pureWeight = weight - clothesWeight;

        String userID = AccountInfo.user().id;

        _weight.setCloth(clothIds.toString());
        _weight.setWeight(weight);
        _weight.setCloth_weight(clothesWeight);
        _weight.setPure_weight(pureWeight);
        _weight.setUser(userID);
        _weight.setDeleted(false);
        _weight.setHigh_blood_pressure(high_blood_pressure);
        _weight.setLow_blood_pressure(low_blood_pressure);
        _weight.setHeart_rate(heart_rate);

        // Uses the ideal mass read once when the activity was built. For example, net 64.05 with
        // ideal 62.0 stores a pre-water mass of 2.05; with no ideal mass set, the value is left
        // unset.
        if (idealMassPart != 0.0) {
            _weight.setPre_water_mass(pureWeight - idealMassPart);
        }


        _weight.setCreate_time(new Date().getTime());
        _weight.setSynced(false);

        DataService.shared().addWeight(_weight);

        // Must run before _clearInput, which empties the list being written.
        _cacheSelectedClothToFile();


        _clearInput();
        finish();
    }


    /**
     * Writes the selected LineItem list with Java serialization to "omk-cache" under the external
     * storage root. mkdir makes only that last folder level.
     */
    void _cacheSelectedClothToFile() {
        // write file
        File sdf  = Environment.getExternalStorageDirectory();

        File f = new File(sdf.toString() + cacheFolder);
        //if directory doesn't exists, create it
        if(!f.exists())
            f.mkdir();

        try {

            String fileName = cachedClothFileNamePrefix + Global.yearMonDayFrom(new Date().getTime());

            File file = new File(f, fileName);
            // Any earlier file for the same date is deleted so the new stream starts fresh.
            if (file.exists()) {
                file.delete();
            }

            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));

            // With nothing selected the file is still created but holds only the stream header and
            // no list.
            if (_selectedCloths.size() != 0) {
                out.writeObject(_selectedCloths);
            }
            out.close();
        } catch (IOException e) {
            // Write errors are only printed; the Weight has already been stored by then.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser leaves the current selection unchanged.
        if (resultCode == RESULT_OK) {
            List clothes = (List)data.getSerializableExtra("cloths");
            // The returned list replaces the selection outright, each Cloth wrapped as a LineItem
            // in section 0.
            _selectedCloths.clear();

            for(Object objCloth : clothes) {
                Cloth cloth = (Cloth) objCloth;
                LineItem lineItem = new LineItem(0, cloth);
                _selectedCloths.add(lineItem);
            }

            _onLineAdapter.notifyDataSetChanged();
        }

    }

    /**
     *  ClothGridSource
     */


    @Override
    public List currentGridData() {
        return _selectedCloths;
    }

    @Override
    public void didSelectCloth(Cloth cloth, View view, int position) {

    }

    @Override
    public void didTappedCheckView(Cloth cloth, View view, int position) {
        // Builds a LineItem with section 0, as onActivityResult does, and relies on LineItem
        // equality to find the stored item.
        _selectedCloths.remove(new LineItem(0, cloth));
        _onLineAdapter.notifyDataSetChanged();
    }

    @Override
    public void willShowItemView(Cloth cloth, View view, int position) {
        ImageView imageView = (ImageView)view.findViewById(R.id.mask_view);
        // Every shown item is a selected one, so each gets the active closet mask.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_closet_active));
    }

    @Override
    public int columnWidth() {
        // Gives three columns across the screen width.
        return Device.shared().sWidthPix / 3;
    }

    // 理想体重

    public double idealMass() {
        // Falls back to 0 when the user's ideal mass is null.
        return AccountInfo.user().ideaMass != null ? AccountInfo.user().ideaMass : 0;
    }

    /**
     * Wraps the grid view, which it casts to RecyclerView, so the view passed in must be a
     * RecyclerView.
     */
    static class ViewHolder  {
        private final RecyclerView mRecyclerView;

        public ViewHolder(View view) {
            mRecyclerView = (RecyclerView) view;
        }

        public void initViews(LayoutManager layoutManager) {
            mRecyclerView.setLayoutManager(layoutManager);
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            mRecyclerView.setAdapter(adapter);
        }

    }
}
