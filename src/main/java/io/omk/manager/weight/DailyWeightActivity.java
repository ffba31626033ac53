/*
 * Collects one weighing entry: the user types a weight, an optional blood pressure and heart rate,
 * and picks the clothes worn. The clothes are kept as adapter line items in _selectedCloths, and
 * the grid's adapter reads that same list back through currentGridData. A calculate click checks
 * the inputs and opens ActualWeightActivity with the weight minus the clothes. A local
 * "SUBMIT_DATA_TO_WEB" broadcast builds a Weight record from the same inputs, hands it to
 * DataService, writes the chosen clothes to a per-day cache file on external storage and closes
 * the screen. On the next open on the same date, onCreate reloads that cache, so the clothes
 * selection carries over within one day.
 */
package io.omk.manager.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import com.tonicartos.superslim.LayoutManager;

import io.omk.manager.BaseActivity;
import io.omk.manager.Cloth;
import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.cloth.ClothGridSource;
import io.omk.manager.cloth.ClothGridViewAdapter;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

/**
 * 每日时的Activity
 */
public class DailyWeightActivity extends BaseActivity implements ClothGridSource, View.OnClickListener {

    /**
     * The activity itself, used as the Context for the grid's layout manager and for the intents
     * built in onClick.
     */
    private final Context context = this;

    private EditText currentHighBloodPressureEditText;
    private EditText currentLowBloodPressureEditText;
    private EditText currentWeightEditText;
    private EditText currentHeartRateEditText;
    TextView dailyWeightCalculateTextView;

    ImageView currentAddClothImg;

    /**
     * Raw weight text captured on the last calculate click; _calculate parses it, so it must
     * already have passed the checks in onClick.
     */
    String weightString;

    RecyclerView currentGridView;

    ClothGridViewAdapter currentAdapter;

    DailyWeightViewHolder currentViewHolder;

    /**
     * Request code for ClothChooseActivity; onActivityResult checks only resultCode, not this
     * code.
     */
    public static int RESPONSE_CHOOSE_CLOTH = 1;

    //已选择的衣服数据
    public List _selectedCloths;

    /**
     * Record built by _addWeight and passed to DataService; _clearInput sets it back to null.
     */
    Weight _weight;

    //cache名称
    private static final String cachedClothFileNamePrefix = "cloths";
    /**
     * Folder under the external storage root; the cache file name is cachedClothFileNamePrefix
     * followed by Global.yearMonDayFrom of the current time, so there is one file per day.
     */
    private static final String cacheFolder = "/omk-cache";

    /**
     * Filled from the inputs on each calculate click and read again by _calculate and _addWeight;
     * they stay null until the first such click.
     */
    String lowBloodPressureText=null;
    String highBloodPressureText=null;
    String heartRateText=null;

    /**
     * Registers the submit receiver, wires the four input fields, sets up the clothes grid and
     * then fills the selection from today's cache file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_weight);

        addBackButtonActionBar("体重随时测", R.layout.action_bar_back);
        //添加广播事件
        IntentFilter filter = new IntentFilter("SUBMIT_DATA_TO_WEB");
        // Paired with the unregister in onDestroy, so the receiver is registered only while this
        // activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        // Keeps the keyboard closed when the screen opens; the hide calls below make the same
        // request through the input method.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (_selectedCloths != null) {
            _selectedCloths.clear();
        }

        //获取输入内容
        currentHighBloodPressureEditText = ((EditText)findViewById(R.id.dailyHighBloodPressureEditText));
        currentLowBloodPressureEditText=((EditText)findViewById(R.id.dailyLowBloodPressureEditText));
        currentWeightEditText=((EditText)findViewById(R.id.dailyWeightEditText));
        currentHeartRateEditText=((EditText)findViewById(R.id.dailyHeartRateEditText));
        currentAddClothImg = (ImageView)findViewById(R.id.add_cloth_to_weight);

        dailyWeightCalculateTextView=((TextView) findViewById(R.id.dailyWeightCalculateTextView));

        //隐藏系统键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(currentHighBloodPressureEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.hideSoftInputFromInputMethod(currentLowBloodPressureEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.hideSoftInputFromInputMethod(currentWeightEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.hideSoftInputFromInputMethod(currentHeartRateEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

        //列表设定
        currentGridView=(RecyclerView)findViewById(R.id.daily_current_cloth_grid);

        // Wraps the RecyclerView so the layout manager and adapter are set through one holder.
        currentViewHolder = new DailyWeightViewHolder(currentGridView);

        // A tap on the grid area goes to onClick's daily_current_cloth_grid case, which closes the
        // keyboard.
        currentGridView.setOnClickListener(this);
        //设置布局管理器
        currentViewHolder.initViews(new LayoutManager(context));

        //初始化适配器
        currentAdapter = new ClothGridViewAdapter(this);

        //设置适配器
        currentViewHolder.setAdapter(currentAdapter);


        //初始已选择的衣物
        _selectedCloths = new ArrayList();
        //初始化缓存的衣物
        List list = _loadCachedSelectedCloth();
        // A missing file or a failed read gives null and leaves the selection empty; the cached
        // list already holds LineItem objects, as written by _cacheSelectedClothToFile.
        if (list != null){
            _selectedCloths.addAll(list);
            currentAdapter.notifyDataSetChanged();
        }

        //设置点击监听
        dailyWeightCalculateTextView.setOnClickListener(this);
        currentAddClothImg.setOnClickListener(this);

    }

    /**
     * Dispatches on view id among the three views that onCreate registers with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_cloth_to_weight: {
                Intent intent = new Intent(context, ClothChooseActivity.class);

                // Unwraps each LineItem to its Cloth, because the chooser exchanges a list of
                // Cloth objects rather than grid items.
                List chooseCloths = new ArrayList<Cloth>();
                for (Object obj : _selectedCloths) {
                    ClothGridViewAdapter.LineItem item = (ClothGridViewAdapter.LineItem) obj;
                    chooseCloths.add(item.cloth);
                }

                // The cast holds because ArrayList is Serializable; every Cloth in the list must
                // also be serializable for the extra to be written.
                intent.putExtra("cloths", (Serializable) chooseCloths);
                startActivityForResult(intent, RESPONSE_CHOOSE_CLOTH);
                break;
            }
            case R.id.dailyWeightCalculateTextView: {

                highBloodPressureText = currentHighBloodPressureEditText.getText().toString();
                lowBloodPressureText = currentLowBloodPressureEditText.getText().toString();
                heartRateText = currentHeartRateEditText.getText().toString();
                weightString = currentWeightEditText.getText().toString();


                // Blood pressure and heart rate are optional: only their length is checked, so
                // empty text passes and any value over three characters, such as 1200, is
                // rejected.
                if (highBloodPressureText.length() > 3 || lowBloodPressureText.length() > 3) {
                    showLongToast("请填写合理的血压");
                } else if (heartRateText.length() > 3) {
                    showLongToast("请填写合理的心率");
                } else if (weightString.isEmpty()) {
                    showLongToast("请填写您的体重");
                } else if (!(Global.isDecimal(weightString) || Global.isInteger(weightString)) || Double.parseDouble(weightString) < 11 || weightString.length() > 6 || Double.parseDouble(weightString) > 500) {
                    showLongToast("请填写合理的体重");
                } else if ((_selectedCloths.size() == 0)) {
                    showLongToast("请选择您所穿的衣物！");
                } else {
                    // A zero ideaMass only shows a warning; the calculation still runs.
                    if (AccountInfo.user().ideaMass.equals(0.0)) {
                        showLongToast("您暂未设置您的干体重哦！可以到个人信息里面去设置哟!");
                    }
                    _calculate();
                }
                break;
            }

            // Any of the four fields may hold focus, so the keyboard is hidden through each
            // field's window token.
            case R.id.daily_current_cloth_grid: {
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(currentWeightEditText.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(currentHighBloodPressureEditText.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(currentLowBloodPressureEditText.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(currentHeartRateEditText.getWindowToken(),0);

                break;
            }
        }
    }

    /**
     * Replaces the whole selection with the Cloth objects returned in the "cloths" extra, wrapping
     * each in a LineItem(0, cloth) so the grid can show it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            List chosenCloth = (List) data.getSerializableExtra("cloths");
            _selectedCloths.clear();
            for (Object obj : chosenCloth) {
                Cloth cloth = (Cloth)obj;
                ClothGridViewAdapter.LineItem item = new ClothGridViewAdapter.LineItem(0, cloth);
                _selectedCloths.add(item);
            }

            // The adapter reads _selectedCloths directly, so it must be told that the contents
            // changed.
            currentAdapter.notifyDataSetChanged();
        }
    }

    //计算接口
    void _calculate() {
        // Sums the weights of the selected clothes; for example, 65.3 entered with clothes of 1.2
        // and 0.5 gives 63.6.
        double clothesWeight = 0.0;
        for (Object obj : _selectedCloths) {
            ClothGridViewAdapter.LineItem item = (ClothGridViewAdapter.LineItem) obj;
            clothesWeight = clothesWeight + item.cloth.getWeight();
        }
        //计算此时此刻体重
        double currentPureWeight = Double.valueOf(weightString)-clothesWeight;
        // Formatted to two decimals, so ActualWeightActivity receives text such as "63.60" rather
        // than a number.
        String currentActualWeight = String.format("%.2f",currentPureWeight);

        Intent intent = new Intent(this, ActualWeightActivity.class);
        intent.putExtra("currentPureWeight",currentActualWeight);
        intent.putExtra("currentHighBloodPressure",highBloodPressureText);
        intent.putExtra("currentLowBloodPressure",lowBloodPressureText);
        intent.putExtra("currentHeartRate",heartRateText);
        intent.putExtra("before", "daily");
        startActivity(intent);
    }

    //清除所有的输入
    void _clearInput(){
        // Resets the record, the weight field and the selection; the blood pressure and heart rate
        // fields keep their text.
        _weight = null;

        currentWeightEditText.setText(null);

        _selectedCloths.clear();
        currentAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the list itself, not a copy, so the adapter sees every change made to
     * _selectedCloths.
     */
    @Override
    public List currentGridData() {
        return _selectedCloths;
    }


    /**
     * Every shown cloth gets its check image made visible with the green plus drawable.
     */
    @Override
    public void willShowItemView(Cloth cloth, View view, int pos) {
        ImageView checkView = (ImageView) view.findViewById(R.id.cloth_check_status_iv);
        checkView.setVisibility(View.VISIBLE);
        checkView.setImageDrawable(getResources().getDrawable(R.drawable.green_pluse));
    }

    /**
     * A tap on a cloth itself does nothing on this screen.
     */
    @Override
    public void didSelectCloth(Cloth cloth, View view, int pos) {

    }

    @Override
    public void didTappedCheckView(Cloth cloth, View view, int pos) {
        // List.remove with a freshly built LineItem(0, cloth) finds the stored item only through
        // LineItem's equals.
        _selectedCloths.remove(new ClothGridViewAdapter.LineItem(0, cloth));
        currentAdapter.notifyDataSetChanged();
    }

    @Override
    public int columnWidth() {
        // Three columns: a screen 1080 pixels wide gives 360.
        return Device.shared().sWidthPix / 3;
    }

    /**
     * Adds the submit menu; a tap on any item goes to onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //处理菜单
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_submit_to_web,menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    //注册监听广播
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Any "SUBMIT_DATA_TO_WEB" broadcast saves the current inputs as a weight record.
        @Override
        public void onReceive(Context context, Intent intent) {
            //发送数据
            _addWeight();
        }
    };

    /**
     * 构建体重数据，并调用添加接口
     */
    void _addWeight() {
        // Reads the weight field again rather than weightString and parses it with Double.valueOf,
        // so the field must hold numeric text; the blood pressure and heart rate texts come from
        // the last calculate click.
        String currentWeight =  currentWeightEditText.getText().toString();
        // A random UUID becomes the local id of the new record.
        String uuid = UUID.randomUUID().toString();
        _weight = new Weight();
        _weight.setLocal_id(uuid);
        _weight.setType(2);

        //添加对应衣物.
        JSONArray clothArr = new JSONArray();
        // Uses the same clothes sum as _calculate and also collects each cloth's local id into a
        // JSON array, stored as the record's cloth string.
        double clothesWeight = 0.0;
        for (Object obj : _selectedCloths) {
            ClothGridViewAdapter.LineItem item = (ClothGridViewAdapter.LineItem) obj;
            clothesWeight = clothesWeight + item.cloth.getWeight();
            clothArr.put(item.cloth.getLocal_id());
        }

        Double weightD = Double.valueOf(currentWeight);

        int currentLowBloodPressure;
        int currentHighBloodPressure;
        // Empty optional fields are stored as 0; for example, a high value of "120" with an empty
        // low value gives 120 and 0.
        if (lowBloodPressureText.isEmpty()) {
            currentLowBloodPressure=0;
            currentHighBloodPressure = highBloodPressureText.isEmpty() ? 0 : Integer.valueOf(highBloodPressureText);
        }else{
            currentLowBloodPressure=Integer.valueOf(lowBloodPressureText);
            currentHighBloodPressure = highBloodPressureText.isEmpty() ? 0 : Integer.valueOf(highBloodPressureText);
        }


        int currentHeartRate;
        // An empty heart rate is also stored as 0.
        if(heartRateText.isEmpty()){
            currentHeartRate =0;
        }else{
            currentHeartRate=Integer.valueOf(heartRateText);
        }

        double currentPureWeight = weightD-clothesWeight;

        String userId = AccountInfo.user().id;

        _weight.setCloth(clothArr.toString());
        _weight.setWeight(weightD);
        _weight.setCloth_weight(clothesWeight);
        _weight.setPure_weight(currentPureWeight);
        _weight.setUser(userId);
        _weight.setDeleted(false);
        _weight.setHigh_blood_pressure(currentHighBloodPressure);
        _weight.setLow_blood_pressure(currentLowBloodPressure);
        _weight.setHeart_rate(currentHeartRate);
        _weight.setCreate_time(new Date().getTime());
        _weight.setSynced(false);

        //调用添加接口
        DataService.shared().addWeight(_weight);
        // The success toast appears once addWeight returns without throwing.
        showLongToast("添加体重记录成功！");

        // The cache must be written before clearing, because _clearInput empties _selectedCloths
        // and the reversed order would write no list.
        _cacheSelectedClothToFile();//将衣物数据保存到外部存储目录，文件名以日期命名
        _clearInput();//清空界面数据
        finish();
    }

    //缓存已选中的Cloth到文件
    void _cacheSelectedClothToFile() {
        // Rebuilds today's file from scratch: any old file is deleted, then the list is written
        // with Java serialization.
        try {
            String sdCardDir = Environment.getExternalStorageDirectory().toString();
            File sdDirFile = new File(sdCardDir + cacheFolder);
            if (!sdDirFile.exists()) {
                sdDirFile.mkdir();
            }
            String fileName = cachedClothFileNamePrefix+ Global.yearMonDayFrom(new Date().getTime());
            File file = new File(sdDirFile, fileName);
            if (file.exists()) {
                file.delete();
            }

            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));

            // An empty selection leaves the file holding only the stream header; reading it later
            // fails in readObject and gives null, the same result as having no cache.
            if (_selectedCloths.size() != 0) {
                outputStream.writeObject(_selectedCloths);
            }

            outputStream.close();
        } catch (IOException  e) {
            e.printStackTrace();
        }
    }

    //加载缓存的cloth到已选择中
    List _loadCachedSelectedCloth() {
        // Looks only for the file named for today, so a selection from an earlier day is not
        // restored.
        try {
            String sdCardDir = Environment.getExternalStorageDirectory().toString();
            File sdDirFile = new File(sdCardDir + cacheFolder);
            String fileName = cachedClothFileNamePrefix+Global.yearMonDayFrom(new Date().getTime());
            File file = new File(sdDirFile, fileName);
            if (!file.exists()) {
                return null;
            }
            // The stream resolves only class names accepted by isCachedClothClass and refuses
            // every proxy class. A file holding other types therefore fails with
            // InvalidClassException, which the IOException catch turns into null.
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isCachedClothClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in cloth cache");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("proxy", "unexpected class in cloth cache");
                }
            };
            // The cast expects the top-level object to be a List; its elements are later used as
            // LineItem objects.
            List list = (List) inputStream.readObject();
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return list;
        } catch (IOException|ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    //缓存文件中允许出现的类型
    private static boolean isCachedClothClass(String name) {
        // Array names are reduced to their element type first. "[Ljava.util.ArrayList;" becomes
        // "java.util.ArrayList" and is checked by package, while a primitive array such as "[I"
        // leaves a single letter and is accepted at once.
        String type = name;
        if (type.startsWith("[")) {
            while (type.startsWith("[")) {
                type = type.substring(1);
            }
            if (type.length() == 1) {
                return true;
            }
            if (type.startsWith("L") && type.endsWith(";")) {
                type = type.substring(1, type.length() - 1);
            }
        }
        // Only names under io.omk.manager., java.lang. and java.util. pass; for example,
        // "java.io.File" is rejected.
        return type.startsWith("io.omk.manager.")
                || type.startsWith("java.lang.")
                || type.startsWith("java.util.");
    }

    /**
     * Every menu item, whatever its id, opens WeightListActivity with request code 0.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 跳转到体重列表页面
        Intent intent = new Intent(this,WeightListActivity.class);
        startActivityForResult(intent, 0);

        return super.onOptionsItemSelected(item);
    }

}
