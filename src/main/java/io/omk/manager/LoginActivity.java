/*
 * Logs a user in by mobile number and hashed password, then on success stores the account and
 * token, starts a sync, rebuilds system calendar alarms for every stored medicine reminder and
 * opens MainActivity. The calendar work runs in static methods that share static state:
 * showSpecificTimeInfo loads a reminder's four times and card ids into static fields and builds an
 * RRULE, then StorageCalendar and saveCalendarInCommon read those fields to insert events and
 * alerts. The static instance set in onCreate is the Activity those methods use, so onCreate must
 * have run first. Register and reset-password both open the verification screen with a flag
 * choosing the flow.
 */
package io.omk.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import io.omk.manager.common.CryptoService;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.common.LoginEditText;
import io.omk.manager.common.ViewService;
import io.omk.manager.common.enter.SimpleTextWatcher;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.model.UserObject;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	ImageView userIconImgView;
	TextView loginTextView;
	LoginEditText editNameEditText, editPasswordEditText;
	TextView registerTextView;
	TextView resetPasswordTextView;
	LinearLayout invisibleLayoutView, visibleLayoutView;
	ImageView invisibleImageView, visibleImageView;

	List reminderList;
	/**
	 * Also used as the request tag, so parseJson recognises the login reply by comparing url with
	 * this string.
	 */
	String HOST_LOGIN = Global.HOST + "/api/login.json";

	/**
	 * Slots 1–4 each hold one daily dose time as hour and minute, filled by showSpecificTimeInfo
	 * and read by StorageCalendar.
	 */
	static int hour1 = 0;// 提醒的时间

	static int minute1 = 0;// 指定的分钟
	static int hour2 = 0;
	static int minute2 = 0;
	static int hour3 = 0;
	static int minute3 = 0;
	static int hour4 = 0;
	static int minute4 = 0;
    private static String calenderURL = "content://com.android.calendar/calendars";

	/**
	 * Set in onCreate; the static calendar methods pass it as their Activity.
	 */
	static LoginActivity instance;
	static long startMillis = 0;
	static long endMillis = 0;
	/**
	 * Intermediate strings of the weekday-number-to-BYDAY conversion in showSpecificTimeInfo; only
	 * the final one, sunday, goes into the rule.
	 */
	static String byday;
	static String repeat;
	static String monday;
	static String tuesday;
	static String friday;
	static String wednsday;
	static String saturday;
	static String sunday;
	static String thursday;
	/**
	 * RRULE end bound computed once at class load: December 31 at 23:59:59 UTC (the trailing Z)
	 * five years after the current year.
	 */
	static String deadline = (Calendar.getInstance().get(Calendar.YEAR) + 5) + "1231T235959Z";
	static String interval;
	/**
	 * Number of consecutive days that each get their own event; 1 except for the "N-M" cycle mode,
	 * where it is N.
	 */
	static int takenDays = 1;
	/**
	 * Card slots as strings: "0" means the slot has no card id and gets no calendar event; any
	 * other value parses to an int.
	 */
	static String card1;
	static String card2;
	static String card3;
	static String card4;


	
	/**
	 * Calls Global.initCalendars with the stored instance first, then inserts events once per card
	 * slot whose id is nonzero, each with that slot's hour and minute. card1–card4 must already be
	 * set by showSpecificTimeInfo, because Integer.parseInt fails on a null string.
	 */
	public static void StorageCalendar(Activity loginActivity,String repeat,Reminder reminder){

		Global.initCalendars(instance);

		if (Integer.parseInt(card1) != 0) {
            saveCalendarInCommon(loginActivity, hour1, minute1, repeat, reminder);
        }
        if (Integer.parseInt(card2) != 0) {
            saveCalendarInCommon(loginActivity, hour2, minute2, repeat, reminder);
        }
        if (Integer.parseInt(card3) != 0) {
            saveCalendarInCommon(loginActivity, hour3, minute3, repeat, reminder);
        }
        if (Integer.parseInt(card4) != 0) {
            saveCalendarInCommon(loginActivity, hour4, minute4, repeat, reminder);
        }


	}

	public static void saveCalendarInCommon(Activity loginActivity, int hour,int minute,String repeat,Reminder reminder){

		// Uses the last calendar row in the provider as the target calendar for every event.
		Cursor cursor = loginActivity.getContentResolver().query(Uri.parse(calenderURL), null, null, null, null);
		if (cursor.moveToLast()) {
			cursor.moveToLast();
			String _id = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));

			// Every slot with a nonzero card id gets this calendar id, not just the slot whose
			// time is being saved.
			if (Integer.parseInt(card1) != 0) {
				reminder.setCard_id1(Integer.parseInt(_id));
			} if (Integer.parseInt(card2) != 0) {
				reminder.setCard_id2(Integer.parseInt(_id));
			} if (Integer.parseInt(card3) != 0) {
				reminder.setCard_id3(Integer.parseInt(_id));
			} if (Integer.parseInt(card4) != 0) {
				reminder.setCard_id4(Integer.parseInt(_id));
			}
			// 固定周期每个服药日一个事件，其余方式一个
			for (int day = 0; day < takenDays; day++) {
				Calendar date;

				date = Calendar.getInstance();
				// Day offset from now, then the time of day; e.g. hour 8, minute 30, day 1 gives
				// tomorrow 08:30:00.
				date.add(Calendar.DAY_OF_MONTH, day);
				date.set(Calendar.HOUR_OF_DAY, hour);
				date.set(Calendar.MINUTE, minute);
				date.set(Calendar.SECOND, 0);
				startMillis = date.getTime().getTime();// 得到提醒的时间
				date.set(Calendar.HOUR_OF_DAY, hour);
				// The event lasts one minute; Calendar is lenient by default, so minute 59 + 1
				// rolls over to the next hour.
				date.set(Calendar.MINUTE, minute+1);
				endMillis = date.getTime().getTime();// 得到一分钟后的时间，因为要设置事件的起始时间到终止时间要有一段时间


				ContentValues event = new ContentValues();
				ContentResolver eventcr = loginActivity.getContentResolver();
				event.put(Events.DTSTART, startMillis);// 设置开始时间
				Log.i("1234","startMillis=="+startMillis);
				event.put(Events.DTEND, endMillis);// 设置结束时间
				event.put(Events.TITLE, "该吃药了");// 设置事件的标题
				event.put(Events.CALENDAR_ID, _id);// 设置日历的标识
				event.put(Events.EVENT_TIMEZONE, Time.getCurrentTimezone());// 得到当前指定的时区
				// repeat is the RRULE built by showSpecificTimeInfo, shared by all events from
				// this call.
				event.put(Events.RRULE, repeat);

				Uri eventuri = eventcr.insert(Events.CONTENT_URI, event);
				// The inserted event's id is the last path segment of the returned URI; the
				// reminder row below needs it.
				long eventID = Long.parseLong(eventuri.getLastPathSegment());

				ContentResolver remindcr = loginActivity.getContentResolver();// 一个事件可以提醒多次
				ContentValues reminder1 = new ContentValues();
				// Zero minutes means the alert fires at the event's start time.
				reminder1.put(Reminders.MINUTES, 0);// 事件开始时提醒
				reminder1.put(Reminders.EVENT_ID, eventID);
				reminder1.put(Reminders.METHOD, Reminders.METHOD_ALERT);
				remindcr.insert(Reminders.CONTENT_URI, reminder1);
			}

			// Persists the card ids written into the reminder above.
			DataService.shared().updateReminder(reminder);
		}
		cursor.close();


	}
	
	/**
	 * Uses only the first reminder found for the medicine. Remind times are minutes since
	 * midnight: 510 gives hour 8, minute 30. A null time leaves that slot's static hour and minute
	 * from an earlier call in place. The repeat mode is picked in order: daily flag, nonzero
	 * interval, "N-M" cycle, then weekday list; each mode calls StorageCalendar, and if none
	 * matches no events are written.
	 */
	public static void showSpecificTimeInfo(String targetMedicine){

		List reminderList = DataService.shared().judgeReminderExisted(targetMedicine);
        if (reminderList.size() > 0) {
            Reminder aReminder =  (Reminder) reminderList.get(0);
			Log.i("1234","年月日＝＝"+Global.yearMonDayFroms(aReminder.getCreate_time()));
			if(aReminder.getRemind_time1() != null){

				hour1 = (int) (aReminder.getRemind_time1() / 60);
				minute1 = (int)  (aReminder.getRemind_time1() % 60);
			}
			if(aReminder.getRemind_time2() != null){

				hour2 = (int) (aReminder.getRemind_time2() / 60);
				minute2 = (int)  (aReminder.getRemind_time2() % 60);
			}
			if(aReminder.getRemind_time3() != null){

				hour3 = (int) (aReminder.getRemind_time3() / 60);
				minute3 = (int)  (aReminder.getRemind_time3() % 60);
			}
			if(aReminder.getRemind_time4() != null){

				hour4 = (int) (aReminder.getRemind_time4() / 60);
				minute4 = (int)  (aReminder.getRemind_time4() % 60);
			}
			// Reset first so a card id missing here is treated as "0" and its slot is skipped, not
			// reused from an earlier reminder.
			card1 = card2 = card3 = card4 = "0";
			if(aReminder.getCard_id1()!=null){
				card1 = String.valueOf(aReminder.getCard_id1());
			}
			if(aReminder.getCard_id2()!=null){
				card2 = String.valueOf(aReminder.getCard_id2());
			}
			if(aReminder.getCard_id3()!=null){
				card3 = String.valueOf(aReminder.getCard_id3());
			}
			if(aReminder.getCard_id4()!=null){
				card4 = String.valueOf(aReminder.getCard_id4());
			}
			repeat = null;
			// Reset to one day so only the cycle branch makes more than one event per slot.
			takenDays = 1;
			if(aReminder.getDaily()){

				repeat = "FREQ=DAILY;UNTIL="+deadline+";";
				StorageCalendar(instance,repeat,aReminder);
			}else if(aReminder.getInterval().intValue() != 0){
				interval = String.valueOf(aReminder.getInterval());
				repeat = null;
				// e.g. interval 2 gives "FREQ=DAILY;UNTIL=…;INTERVAL=2;", every other day.
				repeat = "FREQ=DAILY;UNTIL="+deadline+";INTERVAL="+interval+";";
				StorageCalendar(instance,repeat,aReminder);
			}else if(aReminder.getCycle() != null && !aReminder.getCycle().isEmpty()){
				// 连服N天，停M天: "N-M"
				String[] cycle = aReminder.getCycle().split("-");
				takenDays = Integer.parseInt(cycle[0]);
				// Interval is taken plus paused days: "3-4" repeats each of the 3 events every 7
				// days.
				repeat = "FREQ=DAILY;UNTIL="+deadline+";INTERVAL="+(takenDays + Integer.parseInt(cycle[1]))+";";
				StorageCalendar(instance,repeat,aReminder);
			}else if(aReminder.getWeek_repeat()!= null ){
				// Weekday numbers 1 (Monday) to 7 (Sunday) joined by "-" become RRULE day codes:
				// "1-3-5" → "1,3,5" → "MO,WE,FR". The two-letter codes hold no digits, so later
				// replacements don't touch earlier ones.
				byday = aReminder.getWeek_repeat().replace("-", ",");

				monday = byday.replace("1","MO");
				tuesday = monday.replace("2","TU");
				wednsday = tuesday.replace("3","WE");
				thursday = wednsday.replace("4","TH");
				friday = thursday.replace("5","FR");
				saturday = friday.replace("6","SA");
				sunday = saturday.replace("7","SU");
				repeat = null;
				if(sunday!=null){
					repeat = "FREQ=WEEKLY;UNTIL="+deadline+";WKST=SU;BYDAY="+sunday+";";
				}

				StorageCalendar(instance,repeat,aReminder);
			}
		}
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = LoginActivity.this;
		userIconImgView = (ImageView) findViewById(R.id.usericon_imageview);
		loginTextView = (TextView) findViewById(R.id.login_textview);
		editNameEditText = (LoginEditText) findViewById(R.id.name_edittext);
		editPasswordEditText = (LoginEditText) findViewById(R.id.password_edittext);
		registerTextView = (TextView) findViewById(R.id.register_imageview);
		resetPasswordTextView = (TextView) findViewById(R.id.resetpassword_textview);
		
		invisibleLayoutView = (LinearLayout) findViewById(R.id.invisible_layout);
		visibleLayoutView = (LinearLayout) findViewById(R.id.visible_layout);
		invisibleImageView = (ImageView) findViewById(R.id.invisible_imageview);
		visibleImageView = (ImageView) findViewById(R.id.visible_imageview);
		
		invisibleLayoutView.setOnClickListener(this);
		visibleLayoutView.setOnClickListener(this);
		
		context = getApplicationContext();
		getActionBar().hide();
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Both fields share one watcher so any edit re-evaluates whether both have text.
		editNameEditText.addTextChangedListener(textWatcher);
		editPasswordEditText.addTextChangedListener(textWatcher);
		updateLoginButton();

        // Starts an update check each time the login screen is created.
        ViewService.shared().checkAppUpdate(this);
		
        loginTextView.setOnClickListener(this);
		registerTextView.setOnClickListener(this);
		resetPasswordTextView.setOnClickListener(this);
	}
	
	TextWatcher textWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			updateLoginButton();
		}
	};

	final void updateLoginButton() {
		// Enabled only when both fields are non-empty; the password is checked only if the name
		// has text.
		boolean enabled = editNameEditText.getText().length() != 0;
		if (enabled) {
			enabled = editPasswordEditText.getText().length() != 0;
		}
	}

	void loginButton() {
        try {
            String userName = editNameEditText.getText().toString().trim();
            String password = editPasswordEditText.getText().toString().trim();
            // Checks run in order and only the first failure is shown; a trimmed name shorter than
            // 11 characters is rejected as not a mobile number.
            if (userName.isEmpty()) {
				showMiddleToast("用户名不能为空");
			} else if(userName.length() < 11){
				showMiddleToast("这不是手机号");
            } else if (password.isEmpty()) {
                showMiddleToast("密码不能为空");
            } else {
                RequestParams params = new RequestParams();
                params.put("mobile", userName);
                // The password is sent as its SHA-1 hash, never as typed text.
                params.put("password", CryptoService.SHA1(password));
                postNetwork(HOST_LOGIN, params, HOST_LOGIN);
                // The progress bar is hidden again at the start of parseJson.
                showProgressBar(true);
            }
        } catch (Exception e) {
            Global.exceptionLog(e);
        }
	}

	void register() {
		// Both flows need the network, so they stop with an alert when offline.
		if (!Global.isConnected(this)) {
            ViewService.shared().alert(this, "请检查您的网路连接！");
			return;
		}

		Intent intent = new Intent(LoginActivity.this,VerificationCodeActivity.class);
		// true tells VerificationCodeActivity to run registration; resetPassword sends false for
		// the password reset flow.
		intent.putExtra("register", true);
		startActivity(intent);
	}

	void resetPassword() {
		if (!Global.isConnected(this)) {
            ViewService.shared().alert(this, "请检查您的网路连接！");
			return;
		}
		Intent intent = new Intent(LoginActivity.this,VerificationCodeActivity.class);
		intent.putExtra("register", false);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invisible_layout:
			// The two layouts act as a toggle pair: each sets both icons and passes true or false
			// to Global.isShowPSW for the password field.
			invisibleImageView.setImageResource(R.drawable.eye_off);
			visibleImageView.setImageResource(R.drawable.visible_selected);
			Global.isShowPSW(true, editPasswordEditText);
			break;
		case R.id.visible_layout:
			invisibleImageView.setImageResource(R.drawable.eye_on);
			visibleImageView.setImageResource(R.drawable.visible_normal);
			Global.isShowPSW(false, editPasswordEditText);
			break;
		case R.id.login_textview:
			loginButton();
			break;
		case R.id.register_imageview:
			register();
			break;
		case R.id.resetpassword_textview:
			resetPassword();
			break;
		default:
			break;
		}
	}

	@Override
	public void parseJson(int code, JSONObject jsonObject, String url, int requestType, Object userData) throws JSONException {
		showProgressBar(false);
		if (url.equals(HOST_LOGIN)) {
			// Code 0 is success; 4000 and 4200 are token errors with their own messages, and any
			// other code goes to the generic network error display.
			if (code == 0) {
				UserObject user = new UserObject(jsonObject.getJSONObject("user"));
				AccountInfo.saveAccount(this, user);
				// Saves the user's email and id for later re-login.
				AccountInfo.saveReloginInfo(this, user.email, user.id);

				String access_token = jsonObject.getString("access_token");
				// The token is stored before the sync call below.
				DataService.shared().setAccessToken(access_token);
				this.finish();

				DataService.shared().getSyncInfo(null);

				// Rebuilds calendar alarms from the locally stored reminders once the login has
				// succeeded.
				setMedicineData();

				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				LoginActivity.this.startActivity(intent);

			} else if(code == 4000){
				Global.toastMiddle(context,"Token已经过期，请重新登陆");
			} else if(code == 4200){
				Global.toastMiddle(context,"Toke丢失，请重新登陆");
			} else {
					Global.showNetworkError(this, jsonObject);
			}
		}
    }
	//跟据时间设置闹钟

	void setMedicineData(){
		// Each reminder is passed by medicine name, so showSpecificTimeInfo looks it up again and
		// uses the first match for that medicine.
		reminderList = DataService.shared().allReminder();
		for(Reminder rd : (List<Reminder>) reminderList) {
			showSpecificTimeInfo(rd.getMedicine());
		}
	}
}
