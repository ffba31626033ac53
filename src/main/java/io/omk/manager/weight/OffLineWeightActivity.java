/*
 * Collects a post-session record (weight, blood pressure, heart rate, checked feeling labels and
 * the worn clothes) and derives the net weight as the entered weight minus the summed weight of
 * the selected clothes. The calculate button validates every field and hands the net weight and
 * vitals to ActualWeightActivity. A local "SUBMIT_DATA_TO_WEB" broadcast instead builds a Weight
 * record and stores it through DataService. The clothes live in `_selectedCloths`, a list of
 * `ClothGridViewAdapter.LineItem` that the grid adapter reads through the ClothGridSource
 * callbacks. That list is first filled from today's cache file, then replaced by the result from
 * ClothChooseActivity.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tonicartos.superslim.LayoutManager;

import io.omk.manager.BaseActivity;
import io.omk.manager.Cloth;
import io.omk.manager.MainActivity;
import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.cloth.ClothGridSource;
import io.omk.manager.cloth.ClothGridViewAdapter;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;
import io.omk.manager.common.ViewService;
import io.omk.manager.model.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class OffLineWeightActivity extends BaseActivity implements ClothGridSource {

	/**
	 * The order of these labels matters: `_addWeight` uses the index of each checked entry in the
	 * adapter's item list to pick the label it writes into the comment.
	 */
	static final String[] feelingTextValues = { "体温偏高", "头晕乏力", "恶心", "呕吐", "头痛",
			"心慌气短", "焦虑烦躁", "舒适" };
	private imageTextAdapter mAdapter = new imageTextAdapter(this,
			OffLineWeightActivity.this, feelingTextValues);

	/**
	 * Raw map that `getView` reads, keyed by grid position; a missing key counts as unchecked,
	 * otherwise the stored Boolean is used.
	 */
	Map mSelectMap = new HashMap();

	EditText _offLineWeightEditText;
	EditText _offLineHighBloodPressureEditText;
	EditText _offLineLowBloodPressureEditText;
	EditText _offLineHeartRateEditText;
	GridView feelingSection;

	ClothGridViewAdapter _offLineAdapter;
	RecyclerView _offLineGridView;
	ViewHolder _offLineViewHolder;
	/**
	 * Set in `onCreate` so `tryToFinish` can close the current instance from other screens.
	 */
	static OffLineWeightActivity offLineWeightActivity = null;
	Weight _weight;

	/**
	 * Captured as trimmed text when the calculate button is pressed; `_calculate` sends them as
	 * extras and `_addWeight` parses them.
	 */
	String highBloodPressureText, lowBloodPressureText, heartRateText;

	/**
	 * Appended to the external storage root to form the folder that `_loadCachedSelectedCloth`
	 * reads.
	 */
	private static final String cacheFolder = "/omk-cache";

	/**
	 * Followed by `Global.yearMonDayFrom(now)`, so each day has its own file and only today's file
	 * is read.
	 */
	private static final String cachedClothFileNamePrefix = "cloths";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_off_line_weight);

		addBackButtonActionBar("下机测量", R.layout.action_bar_back);
		offLineWeightActivity = this;

		// Closes the on-machine control screen if one is live, opens MainActivity and then
		// finishes this screen, the same path as `onBackPressed`.
		findViewById(R.id.questionButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (OnLineStateStartActivity.getInstance() != null) {
							OnLineStateStartActivity.getInstance().finish();
						}
						Intent intent = new Intent();
						intent.setClass(OffLineWeightActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					}

				});

		// This app's broadcasts with this action save the record through _addWeight; other apps
		// cannot reach the receiver. It is unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"SUBMIT_DATA_TO_WEB");
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		if (_selectedCloths != null) {
			_selectedCloths.clear();
		}

		_offLineWeightEditText = (EditText) findViewById(R.id.offLineWeightEditText);
		_offLineHighBloodPressureEditText = (EditText) findViewById(R.id.highBloodPressureEditText);
		_offLineLowBloodPressureEditText = (EditText) findViewById(R.id.lowBloodPressureEditText);
		_offLineHeartRateEditText = (EditText) findViewById(R.id.heartRateEditText);

		feelingSection = (GridView) findViewById(R.id.feelingSection);
		feelingSection.setAdapter(mAdapter);

		feelingSection.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);

		// Hides the keyboard for each input field; this works together with the
		// SOFT_INPUT_STATE_ALWAYS_HIDDEN mode set above.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				_offLineWeightEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		inputMethodManager.hideSoftInputFromInputMethod(
				_offLineHighBloodPressureEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		inputMethodManager.hideSoftInputFromInputMethod(
				_offLineLowBloodPressureEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		inputMethodManager.hideSoftInputFromInputMethod(
				_offLineHeartRateEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		_offLineGridView = (RecyclerView) findViewById(R.id.clothesGridView2);
		_offLineViewHolder = new ViewHolder(_offLineGridView);

		// Tapping the clothes grid area dismisses the keyboard from all four fields.
		_offLineGridView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						_offLineWeightEditText.getWindowToken(), 0);
				inputMethodManager.hideSoftInputFromWindow(
						_offLineHighBloodPressureEditText.getWindowToken(), 0);
				inputMethodManager.hideSoftInputFromWindow(
						_offLineLowBloodPressureEditText.getWindowToken(), 0);
				inputMethodManager.hideSoftInputFromWindow(
						_offLineHeartRateEditText.getWindowToken(), 0);

			}
		});

		// The list is created before the adapter is built and attached, because `currentGridData`
		// hands this same list to the grid.
		_selectedCloths = new ArrayList();
		_offLineViewHolder.initViews(new LayoutManager(this));


		_offLineAdapter = new ClothGridViewAdapter(this);
		_offLineViewHolder.setAdapter(_offLineAdapter);
		
		
		// Cached entries are added as they are; later code casts each element to LineItem, so the
		// cache is expected to hold LineItem objects.
		List cloths = _loadCachedSelectedCloth();
		if (cloths != null) {
			_selectedCloths.addAll(cloths);
			_offLineAdapter.notifyDataSetChanged();
		}


		TextView calButton = (TextView) findViewById(R.id.calButton);
		calButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String currentWeightText = _offLineWeightEditText.getText()
						.toString().trim();
				highBloodPressureText = _offLineHighBloodPressureEditText
						.getText().toString().trim();
				lowBloodPressureText = _offLineLowBloodPressureEditText
						.getText().toString().trim();
				heartRateText = _offLineHeartRateEditText.getText().toString()
						.trim();

				// Checks run in a fixed order and stop at the first failure: high pressure, low
				// pressure, pressure length, heart rate, then weight, then clothes. Each failure
				// shows a toast.
				if (highBloodPressureText.isEmpty()) {
					showLongToast("请填写你的高压");
					return;
				} else if (lowBloodPressureText.isEmpty()) {
					showLongToast("请填写您的低压");
					return;
				} else if (highBloodPressureText.length() > 4
						|| lowBloodPressureText.length() > 4) {
					showMiddleToast("请输入合理的血压值");
					return;
				}

				if (heartRateText.isEmpty()) {
					showLongToast("请填写您上机前的心率");
					return;
				}

				if (heartRateText.length() > 4) {
					showMiddleToast("请输入合理的心率");
					return;
				}

				if (currentWeightText.isEmpty()) {
					showLongToast("请填写您的体重");
					return;
				} else if (!(Global.isDecimal(currentWeightText) || Global.isInteger(currentWeightText))
						|| Double.parseDouble(currentWeightText) < 11) {
					showLongToast("您的体重不正常");
					return;
				} else if (currentWeightText.length() > 6) {
					showLongToast("您的体重不正常");
					return;
				} else if (Double.parseDouble(currentWeightText) > 500) {
					showLongToast("您的体重不正常");
					return;
				}

				if (_selectedCloths.size() == 0) {
					showLongToast("请选择您所穿的衣物！");
					return;
				}

				// A zero dry weight only triggers a warning; there is no return, so the
				// calculation still runs.
				if (AccountInfo.user().ideaMass.equals(0.0)) {
					showLongToast("您暂未设置您的干体重哦！可以到个人信息里面去设置哟!");

				}

				_calculate();
			}
		});

		ImageView editButton = (ImageView) findViewById(R.id.editButton);
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OffLineWeightActivity.this,
						ClothChooseActivity.class);

				// Converts the LineItems back to plain Cloth objects for the chooser; its answer
				// arrives in `onActivityResult` with RESPONSE_CHOOSE_CLOTH.
				List curCloths = new ArrayList();
				for (ClothGridViewAdapter.LineItem li : (List<ClothGridViewAdapter.LineItem>) _selectedCloths) {
					curCloths.add(li.cloth);
				}

				intent.putExtra("cloths", (Serializable) curCloths);
				startActivityForResult(intent, RESPONSE_CHOOSE_CLOTH);
			}
		});

	}

	/**
	 * Runs `_addWeight` when the local broadcast registered in `onCreate` arrives.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			_addWeight();
		}
	};

	/**
	 * Finishes the last instance created, if any; this is a no-op before the first `onCreate`.
	 */
	public static void tryToFinish() {
		if (offLineWeightActivity != null) {
			offLineWeightActivity.finish();
		}
	}

	/**
	 * Builds and stores one Weight record from the current inputs and selected clothes, then
	 * clears the form and closes the screen. It stops with an alert only when the weight field is
	 * empty.
	 */
	void _addWeight() {
		String errMsg = _checkInput();
		if (null != errMsg) {
			ViewService.shared().alert(this, errMsg);
			return;
		}

		ArrayList<GridItem> feelingItems = mAdapter.getItems();

		int nCount = feelingItems.size();
		String feel = "";
		int pickedCount = 0;
		// Joins the checked labels with commas; `pickedCount` only decides whether a separator is
		// needed. For example, if entries 1 and 4 are checked, the result is label1 + "," +
		// label4; if nothing is checked, the result is "".
		for (int i = 0; i < nCount; i++) {

			if (feelingItems.get(i).isChecked()) {
				if (pickedCount != 0) {
					feel += "," + feelingTextValues[i];
					pickedCount++;
				} else {
					feel += feelingTextValues[i];
					pickedCount++;
				}

			}

		}

		String currentWeightText = _offLineWeightEditText.getText().toString();

		_weight = new Weight();

		// A random UUID gives the record a local identity before it is synced.
		String localId = UUID.randomUUID().toString();
		_weight.setLocal_id(localId);
		// 下机 = 1
		_weight.setType(1);

		// `ja` collects each cloth's local id as a JSON string array, and the same loop sums the
		// cloth weights.
		JSONArray ja = new JSONArray();
		double clothWeight = 0;
		for (ClothGridViewAdapter.LineItem item : (List<ClothGridViewAdapter.LineItem>) _selectedCloths) {
			clothWeight += item.cloth.getWeight();
			ja.put(item.cloth.getLocal_id());

		}

		double currentWeight = Double.valueOf(currentWeightText);

		int lowBloodPressure = 0, highBloodPressure = 0;
		// Both pressures stay 0 when the low pressure text is empty; the high value is parsed only
		// together with the low value.
		if (lowBloodPressureText.isEmpty()) {

		} else {
			lowBloodPressure = Integer.valueOf(lowBloodPressureText);
			highBloodPressure = Integer.valueOf(highBloodPressureText);
		}

		int heartRate = 0;
		if (heartRateText.isEmpty()) {

		} else {
			heartRate = Integer.valueOf(heartRateText);
		}

		// For example, an entered weight of 70.5 with clothes weighing 0.8 and 0.4 gives a cloth
		// weight of 1.2 and a pure weight of 69.3.
		double pureWeight = currentWeight - clothWeight;

		String uid = AccountInfo.user().id;
		_weight.setCloth(ja.toString());
		_weight.setWeight(currentWeight);
		_weight.setCloth_weight(clothWeight);
		_weight.setPure_weight(pureWeight);
		_weight.setUser(uid);
		_weight.setDeleted(false);
		_weight.setHigh_blood_pressure(highBloodPressure);
		_weight.setLow_blood_pressure(lowBloodPressure);
		_weight.setHeart_rate(heartRate);
		// Stored as epoch milliseconds; `synced` is false so the record counts as not yet
		// uploaded.
		_weight.setCreate_time(new Date().getTime());
		_weight.setSynced(false);
		_weight.setComment(feel);

		DataService.shared().addWeight(_weight);

		Global.toastMiddle(this, "添加体重记录成功！");

		_clearInput();
		this.finish();
	}

	/**
	 * Recomputes the cloth weight and net weight and passes them, formatted, to
	 * ActualWeightActivity; "before" = "off" tells that screen which flow it came from.
	 */
	void _calculate() {

		String errMsg = _checkInput();
		if (null != errMsg) {
			ViewService.shared().alert(this, errMsg);
			return;
		}

		double clothWeight = 0;
		for (ClothGridViewAdapter.LineItem item : (List<ClothGridViewAdapter.LineItem>) _selectedCloths) {
			clothWeight += item.cloth.getWeight();

		}
		String currentWeightText = _offLineWeightEditText.getText().toString()
				.trim();
		// "%.2f" uses the default locale. For example, 65 minus 1.2 formats as "63.80".
		String currentPureWeight = String.format("%.2f",
				(Double.valueOf(currentWeightText) - clothWeight));

		Intent intent = new Intent(this, ActualWeightActivity.class);
		intent.putExtra("currentPureWeight", currentPureWeight);
		intent.putExtra("currentHighBloodPressure", highBloodPressureText);
		intent.putExtra("currentLowBloodPressure", lowBloodPressureText);
		intent.putExtra("currentHeartRate", heartRateText);
		intent.putExtra("before", "off");

		startActivity(intent);
	}

	/**
	 * Returns an error message when the untrimmed weight text is empty and null otherwise; no
	 * other field is checked here.
	 */
	String _checkInput() {
		String inputValue = _offLineWeightEditText.getText().toString();
		if (inputValue.isEmpty()) {
			return "请填写您的体重！";
		}

		return null;
	}

	/**
	 * Drops the built record, empties the weight field and the clothes selection, and refreshes
	 * the grid.
	 */
	void _clearInput() {
		_weight = null;
		_offLineWeightEditText.setText(null);

		_selectedCloths.clear();
		_offLineAdapter.notifyDataSetChanged();

	}

	/**
	 * Reads today's cached clothes list from external storage. Returns null when the file is
	 * absent or a class cannot be found. After an I/O error it returns whatever had been read by
	 * then.
	 */
	List _loadCachedSelectedCloth() {

		List result = null;
		ObjectInputStream ois = null;
		try {

			String extRootFolder = Environment.getExternalStorageDirectory()
					.toString();
			File cacheFolderFile = new File(extRootFolder + cacheFolder);

			String datetime = Global.yearMonDayFrom(new Date().getTime());
			String clothCachePath = cachedClothFileNamePrefix + datetime;

			File clothCacheFile = new File(cacheFolderFile, clothCachePath);

			if (!clothCacheFile.exists()) {
				return result;
			}

			try {

				// Deserialization is limited to the classes that `isCachedClothClass` allows, and
				// proxy classes are refused. InvalidClassException is an IOException, so a refused
				// class ends in the outer catch.
				ois = new ObjectInputStream(new FileInputStream(clothCacheFile)) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!isCachedClothClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(),
									"unexpected class in cloth cache");
						}
						return super.resolveClass(desc);
					}

					@Override
					protected Class<?> resolveProxyClass(String[] interfaces)
							throws IOException, ClassNotFoundException {
						throw new InvalidClassException("proxy",
								"unexpected class in cloth cache");
					}
				};
				result = (List) ois.readObject();

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return result;
			}

			ois.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Array names are unwrapped first. "[I" becomes "I", a one-character primitive code, and is
	 * accepted. "[Lio.omk.manager.Cloth;" becomes "io.omk.manager.Cloth". The result is accepted
	 * when it lies in `java.lang` (but not `java.lang.reflect`), in `java.util`, or under Cloth's
	 * package prefix including its dot (`&&` binds before `||`).
	 */
	private static boolean isCachedClothClass(String name) {
		String n = name;
		if (n.startsWith("[")) {
			while (n.startsWith("[")) {
				n = n.substring(1);
			}
			if (n.length() == 1) {
				return true;
			}
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			}
		}
		String appPackage = Cloth.class.getName().substring(0,
				Cloth.class.getName().lastIndexOf('.') + 1);
		return n.startsWith("java.lang.") && !n.startsWith("java.lang.reflect.")
				|| n.startsWith("java.util.")
				|| n.startsWith(appPackage);
	}

	/**
	 * Request code that `onActivityResult` receives back from the clothes chooser.
	 */
	public static int RESPONSE_CHOOSE_CLOTH = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK keeps the current selection. On OK, each returned Cloth
		// is wrapped in a new LineItem with section 0, which replaces the whole list.
		if (resultCode == RESULT_OK) {
			List altCloth = (List) data
					.getSerializableExtra("cloths");
			_selectedCloths.clear();
			for (Cloth cloth : (List<Cloth>) altCloth) {
				ClothGridViewAdapter.LineItem newItem = new ClothGridViewAdapter.LineItem(0, cloth);
				_selectedCloths.add(newItem);
			}

			_offLineAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.weight, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens the weight list; the item itself is not checked.
		Intent intent = new Intent(this, WeightListActivity.class);
		startActivityForResult(intent, 0);

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Closes the on-machine control screen, when one was opened, then returns to MainActivity.
	 */
	@Override
	public void onBackPressed() {

		// 结束上机控制页面
		if (OnLineStateStartActivity.getInstance() != null) {
			OnLineStateStartActivity.getInstance().finish();
		}

		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes this screen; the default handling then calls onBackPressed, which
		// opens MainActivity.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in `onCreate`, so a destroyed screen stops handling submit
		// broadcasts.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
	}

	// -- ClothGridSource
	public List _selectedCloths;

	/**
	 * Returns the live list rather than a copy, so changes made here show in the grid after
	 * `notifyDataSetChanged`.
	 */
	@Override
	public List currentGridData() {
		return _selectedCloths;
	}

	@Override
	public int columnWidth() {
		// Three columns across the screen; for example, 1080 pixels wide gives 360-pixel columns
		// (integer division).
		return Device.shared().sWidthPix / 3;
	}

	@Override
	public void willShowItemView(Cloth cloth, View itemView, int index) {

		// Every clothes cell shows the orange minus icon, marking it as removable through
		// `didTappedCheckView`.
		ImageView tapCheckView = (ImageView) itemView
				.findViewById(R.id.tapCheckButton);
		tapCheckView.setVisibility(View.VISIBLE);
		tapCheckView.setImageDrawable(getResources().getDrawable(
				R.drawable.minus_orange));
	}

	@Override
	public void didSelectCloth(Cloth cloth, View itemView, int index) {
	}

	@Override
	public void didTappedCheckView(Cloth cloth, View itemView, int index) {
		// `List.remove` matches by `equals`, so the fresh LineItem removes only the first existing
		// entry that LineItem's `equals` treats as equal; if none matches, nothing changes.
		_selectedCloths.remove(new ClothGridViewAdapter.LineItem(0, cloth));
		_offLineAdapter.notifyDataSetChanged();
	}


	/**
	 * Thin wrapper that casts the given view to RecyclerView and forwards the layout manager and
	 * the adapter to it.
	 */
	static class ViewHolder
	{

        private final RecyclerView mRecyclerView;

        public ViewHolder(View itemView) {
            mRecyclerView = (RecyclerView) itemView;
        }

        public void initViews(LayoutManager layoutManager) {
            mRecyclerView.setLayoutManager(layoutManager);
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            mRecyclerView.setAdapter(adapter);
        }
	}

	/**
	 * Feeds the fixed feeling labels to the GridView. `items` records each GridItem the adapter
	 * creates, and `_addWeight` reads their checked state from it.
	 */
	public static class imageTextAdapter extends BaseAdapter {
	    private Context context;
	    private final String[] feelingTextValues;
	    private ArrayList items;
	    final OffLineWeightActivity activity;

	    public imageTextAdapter(OffLineWeightActivity activity,Context ctx,  String[] arrItemText)
	    {
	        super();
	        this.activity = activity;
	        context = ctx;
	        feelingTextValues = arrItemText;
	        items = new ArrayList();
	    }
	    public int getCount()
	    {
	        return feelingTextValues.length;
	    }

	    public String getItem(int pos)
	    {
	        return feelingTextValues[pos];
	    }

	    public long getItemId(int pos)
	    {
	        return pos;
	    }
	    public ArrayList getItems()
	    {
	        return items;
	    }
	    public View getView(final int pos,  View view, ViewGroup vg)
	    {
	        GridItem item;
      
	        // A GridItem is appended to `items` only when it is created; recycled views are cast
	        // back and not added again, so `items` holds one entry per created view, in creation
	        // order.
	        if (view == null)
	        {
	            item = new GridItem(context);
	            items.add(item);
	        }
	        else{
	             item = (GridItem) view;
	        }
   
	         item.setText(getItem(pos));
            
	         // The checked state comes from `mSelectMap` for this position, and a missing entry
	         // counts as unchecked.
	         item.setChecked((activity.mSelectMap.get(pos) == null) ? false : ((Boolean)activity.mSelectMap.get(pos)).booleanValue());

        
	        return item;
	    }
	}
}
