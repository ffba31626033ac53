/*
 * Runs the screen and the status-bar notification for a timed on-machine session. It shows the
 * entry readings and weight offset, starts a counting service, and stores each running stretch as
 * a UserActivity record. The session's parts live in static fields so the two nested receivers can
 * reach them: MyBroadCastReceive takes the elapsed seconds from each broadcast, writes them to
 * preferences and refreshes the dial, text and notification, while NotificationBroadcastReceiver
 * switches between running and paused from the notification button. Pausing or finishing closes
 * the open record and opens a pause or finish screen, whose result either resumes with a new
 * record or clears the stored state and closes. Values are mirrored to preferences so that
 * reopening after Start rebuilds the session from them instead of from the intent.
 */
package io.omk.manager.weight;

import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import io.omk.manager.BaseActivity;
import io.omk.manager.BloodPressure;
import io.omk.manager.MachineInfo;
import io.omk.manager.R;
import io.omk.manager.UserActivity;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.util.PreferenceUtil;
import io.omk.manager.util.TimeTaskService;

import java.util.List;
import java.util.Timer;

/**
 * Most session state is static so the static helpers and nested receivers can act on it without an
 * instance; it is shared by every instance and set anew by each onCreate.
 */
public class OnLineStateStartActivity extends BaseActivity {

    // static此activity的实例
    public static OnLineStateStartActivity onLineStateStartActivity;

    // 计时服务的Intent
    static Intent alarmIntent = null;
    // 计时器
    public static Timer timer;

    // 电源管理
    static PowerManager powerManager;

    // 绘制时间的表盘
    static DialView clockTimerView;

    /**
     * The latest screen, set in onCreate; the static helpers read and write preferences and stop
     * the service through it, so onCreate must have run before any of them.
     */
    static Context context;

    /**
     * The machine's target id, taken from the intent or from the currentTargetID preference;
     * showOtherNormalNumber filters machine readings by it and each new UserActivity carries it.
     */
    static String targetID = "";

    /**
     * The open activity record, or null when none is open; _createUserActivity replaces it and
     * _saveUserActivity stores it and then clears it.
     */
    static UserActivity currentUserActivity = null;

    // 收到的秒数
    static long receiveSeconds = 0;

    // 收到的秒数*1000（传给表盘）
    static long receiveTimeCalculate;


    ImageView textViewShowStyleImgView;

    ImageView machineSettingImgView;

    /**
     * Holds the session-start figures; visible while stateFlag is 0.
     */
    LinearLayout stateStartViewLinearLayout;

    /**
     * Shown instead of the start view while stateFlag is 1.
     */
    LinearLayout stateEndViewLinearLayout;

    // 文本框 暂停
    TextView stopTextView;
    // 文本框 停止
    TextView finishTextView;
    // 文本框 开始
    TextView startTextView;

    // 运行状态布局，含有时间表和设备的状态
    RelativeLayout runningStateLinearLayout;

    // 上机血压
    TextView onMachineBloodPressureNumberTextView;

    // 上机时间
    TextView startOnMachineTimeNumberTextView;

    // 体重
    TextView textStartWeightNumberTextView;

    //  偏离值
    TextView textStartPreWeightNumberTextView;

    // 体重
    TextView textEndWeightNumberTextView;

    // 偏离值
    TextView textEndPreWeightNumberTextView;

    // 时间表 中的时间
    static TextView timerTextView;

    // 心率
    TextView textEndHeartRateNumberTextView;

    // 当前血压
    private TextView currentBloodPressureNumberTextView;

    // 当前心率
    private TextView currentHeartRateNumberTextView;

    // 温度
    private TextView machineTemperatureNumberTextView;

    // 电导率
    private TextView conductivityNumberTextView;

    /**
     * Scrolled to its bottom through initDataIfNeeded.
     */
    ScrollView scrollView;


    /**
     * Request code for the edit screen; its result only triggers a refresh of the current
     * readings.
     */
    private final int STATE_ACTIVITY_REQUEST_CODE = 1010;

    // 在进入暂停状态Activity后的RequestCode
    private final int STATE_PAUSE = 1011;

    // 在进入结束状态Activity后的RequestCode
    private final int STATE_FINISH = 1012;

    // 以下变量保存到Preference中，从通知进入时重新读取
    // 当前血压（高压）
    String currentHighBloodPressure = "";
    // 当前血压（低压）
    String currentLowBloodPressure = "";
    // 当前心率
    private String currentHeartRate = "";
    // 当前纯重量
    String currentPureWeight = "";
    // 时间
    Long createTime = (long) 1;

    /**
     * 0 while the start view is shown and 1 while the end view is shown; the expand icon flips it.
     */
    int stateFlag = 0;

    /**
     * True once a screen-off time has been recorded, false once a screen-on time has; it starts
     * false, so with the screen on nothing is recorded until the screen first turns off.
     */
    static boolean lastState = false;

    /**
     * Message 1 redraws the dial and posts itself again a second later, so once sent the dial keeps
     * redrawing until the screen is destroyed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // clockTimerView is static, so this redraws whichever dial the last onCreate
                // found.
                clockTimerView.invalidate();
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_state_start);
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        // Must be set before the static helpers called below, such as adjustPauseStateToRunning
        // and _createUserActivity, which use this field for preferences.
        context = this;
        OnLineStateStartActivity.onLineStateStartActivity = this;
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        scrollView = (ScrollView) findViewById(R.id.on_line_state_scrollView);
        // Posting defers the scroll until after onCreate has returned; it only needs scrollView,
        // found just above.
        initDataIfNeeded();

        clockTimerView = (DialView) findViewById(R.id.show_clock_view2);
        textViewShowStyleImgView = (ImageView) findViewById(R.id.text_view_change_textview_style);
        machineSettingImgView = (ImageView) findViewById(R.id.machine_setting);

        stopTextView = (TextView) findViewById(R.id.stop_calculate_textview);
        finishTextView = (TextView) findViewById(R.id.stop_finish_calculate_textview);
        stateStartViewLinearLayout = (LinearLayout) findViewById(R.id.on_line_state_start_view);
        stateEndViewLinearLayout = (LinearLayout) findViewById(R.id.on_line_state_end_view);
        runningStateLinearLayout = (RelativeLayout) findViewById(R.id.on_line_state_start_running_layout);

        textStartWeightNumberTextView = (TextView) findViewById(R.id.user_center_start_start_weight_textview);
        textStartPreWeightNumberTextView = (TextView) findViewById(R.id.user_center_pre_start_weight_textview);

        textEndWeightNumberTextView = (TextView) findViewById(R.id.user_center_weight_textview);
        textEndPreWeightNumberTextView = (TextView) findViewById(R.id.user_center_pre_weight_textview);

        onMachineBloodPressureNumberTextView = (TextView) findViewById(R.id.check_blood_pressure_on_machin);
        startOnMachineTimeNumberTextView = (TextView) findViewById(R.id.on_machine_time_textview);
        machineTemperatureNumberTextView = (TextView) findViewById(R.id.machine_temperature_number_textview);

        conductivityNumberTextView = (TextView) findViewById(R.id.conductivity_number_textview);
        currentBloodPressureNumberTextView = (TextView) findViewById(R.id.current_user_blood_pressure);
        textEndHeartRateNumberTextView = (TextView) findViewById(R.id.heart_rate_textview);
        currentHeartRateNumberTextView = (TextView) findViewById(R.id.current_user_heart_rate);

        timerTextView = (TextView) findViewById(R.id.timer_text_view);
        startTextView = (TextView) findViewById(R.id.start_text_view);

        // 不是从Notification跳入的
        if (!PreferenceUtil.getBoolean(this, "fromNotification")) {
            // A fresh entry: the caller's extras carry the entry readings, weight, target id and
            // time, and createTime falls back to 1 when the extra is absent.
            Intent intent = getIntent();
            currentHighBloodPressure = intent.getStringExtra("currentHighBloodPressure");
            currentLowBloodPressure = intent.getStringExtra("currentLowBloodPressure");
            currentHeartRate = intent.getStringExtra("currentHeartRate");
            currentPureWeight = intent.getStringExtra("currentPureWeight");
            targetID = intent.getStringExtra("targetID");
            createTime = intent.getLongExtra("createTime", 1);
            // 存储Intent中的值
            saveIntentValue();

        } else if (PreferenceUtil.getBoolean(this, "fromNotification")) {
            // 此前没有创建，则新建
            if (timer == null) {
                // A null timer means the counting service was not started in this process, so the
                // session is rebuilt here: service, notification, and the open record from the
                // fields _createUserActivity stored in preferences.
                start();
                // 创建通知栏显示
                createNotification();
                // 再次创建UserActivity
                currentUserActivity = new UserActivity();
                // 设置 TargetID
                currentUserActivity.setTarget_id(PreferenceUtil.getEditStringPreference(this, "currentTargetID"));
                // 设置当前创建时间
                currentUserActivity.setCreate_time(PreferenceUtil.getEditPreference(context, "activityCreateTime"));
                // 设置当前用户
                currentUserActivity.setUser(PreferenceUtil.getEditStringPreference(context, "activityUser"));
                // 设置当前类型
                currentUserActivity.setType(PreferenceUtil.getEditIntegerPreference(context, "activityType"));
                // 设置当前同步状态
                currentUserActivity.setSynced(PreferenceUtil.getBoolean(context, "activitySyncedInfo"));
                // 读取当前的提交时间
                long currentCreateTime = PreferenceUtil.getEditPreference(context, "activityCreateTime");
                // 如果不为空，表示可计算
                if (currentCreateTime != 0) {
                    // Elapsed whole seconds since the record was opened, e.g. opened 90,000 ms ago
                    // gives 90; a stored time of 0 means _saveUserActivity already closed the
                    // record, so nothing is computed.
                    receiveSeconds = (int) (System.currentTimeMillis() - currentCreateTime) / 1000;
                    // 保存到文件中
                    PreferenceUtil.editPreference(this, "showTime", receiveSeconds);
                }
            }

            // A paused session reopened this way is set running again, which also opens a new
            // record; this relies on notification existing, either created just above or earlier
            // in the process.
            if (!PreferenceUtil.getBoolean(this, "runningStateFlag")) {
                adjustPauseStateToRunning();
            }
            // 读取高血压
            currentHighBloodPressure = PreferenceUtil.getEditStringPreference(this, "currentHighBP");
            // 读取低血压
            currentLowBloodPressure = PreferenceUtil.getEditStringPreference(this, "currentLowBP");
            // 读取心率
            currentHeartRate = PreferenceUtil.getEditStringPreference(this, "currentHR");
            // 读取纯重量
            currentPureWeight = PreferenceUtil.getEditStringPreference(this, "currentPW");
            // 读取TargetID
            targetID = PreferenceUtil.getEditStringPreference(this, "currentTargetID");
            // 读取时间
            createTime = PreferenceUtil.getEditPreference(this, "currentInstanceCreateTime");
            // 当前已经计算的秒数
            receiveSeconds = PreferenceUtil.getEditPreference(this, "showTime");
            // 设置LinearLayout/TextView显示和隐藏
            runningStateLinearLayout.setVisibility(View.VISIBLE);
            // After Start the running layout replaces the start button, so a restored session goes
            // straight to that state.
            startTextView.setVisibility(View.GONE);
        }

        // 设置当前体重
        textEndWeightNumberTextView.setText(currentPureWeight + " Kg");
        // 如果没有上机血压值，设置为 --
        if (currentHighBloodPressure.equals("")) {
            // Empty readings become "--" so the combined text reads, e.g., "--/80" rather than
            // "/80".
            currentHighBloodPressure = "--";
        }
        // 如果没有上机血压值，设置为 --
        if (currentLowBloodPressure.equals("")) {
            currentLowBloodPressure = "--";
        }
        // 如果没有上机心率值，设置为 --
        if (currentHeartRate.equals("")) {
            currentHeartRate = "--";
        }
        
        // 设置上机血压
        onMachineBloodPressureNumberTextView.setText(currentHighBloodPressure + "/" + currentLowBloodPressure);
        // 设置上机心率
        textEndHeartRateNumberTextView.setText(currentHeartRate);
        // 设置机器的上机时间
        startOnMachineTimeNumberTextView.setText(Global.normalHourTime(createTime));
        // 设置当前机器开始测试的体重
        textStartWeightNumberTextView.setText(currentPureWeight + " Kg");

        // The offset is the entry weight minus the account's ideaMass, e.g. 62.5 minus 60 gives
        // 2.5; an ideaMass of 0 counts as unset and both offsets show "--".
        double basicWeight = AccountInfo.user().ideaMass;
        if (basicWeight != 0) {
            // currentPureWeight must hold a number here, since Double.parseDouble throws on text
            // such as an empty string.
            double preNumber = Double.parseDouble(currentPureWeight) - basicWeight;
            // 设置起始偏移数
            textStartPreWeightNumberTextView.setText(Global.normalizeDouble(preNumber));
            // 设置当前偏移数
            textEndPreWeightNumberTextView.setText(Global.normalizeDouble(preNumber));
        } else {
            // 设置起始偏移数
            textStartPreWeightNumberTextView.setText("--");
            // 设置当前偏移数
            textEndPreWeightNumberTextView.setText("--");
        }

        // 设置当前血压以及心率
        showCurrentBloodPressure();

        // 显示机器温度和电导率
        showOtherNormalNumber();

        // 始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 文字扩展与文字缩小
        textViewShowStyleImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the start and end views and swaps the icon to match, so after each
                // click exactly one of the two layouts is visible.
                if (stateFlag == 0) {
                    textViewShowStyleImgView.setImageDrawable(getResources().getDrawable(R.drawable.icon_on_machine_pickup));
                    stateFlag = 1;
                    stateStartViewLinearLayout.setVisibility(View.GONE);
                    stateEndViewLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    textViewShowStyleImgView.setImageDrawable(getResources().getDrawable(R.drawable.icon_on_machine_shrink));
                    stateFlag = 0;
                    stateStartViewLinearLayout.setVisibility(View.VISIBLE);
                    stateEndViewLinearLayout.setVisibility(View.GONE);
                }
            }
        });

        // 编辑当前状态
        machineSettingImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets the entry pressures, possibly "--", and createTime; on
                // return onActivityResult refreshes the current readings.
                Intent intent = new Intent(OnLineStateStartActivity.this, CurrentStateEditActivity.class);
                intent.putExtra("currentHighBloodPressure", currentHighBloodPressure);
                intent.putExtra("currentLowBloodPressure", currentLowBloodPressure);
                intent.putExtra("createTime", createTime);
                startActivityForResult(intent, STATE_ACTIVITY_REQUEST_CODE);
            }
        });

        // 开始按钮
        startTextView.setOnClickListener(new View.OnClickListener() {
            // Start marks fromNotification, so every later onCreate restores from preferences
            // instead of the intent until clearCurrentSomeState resets it.
            @Override
            public void onClick(View v) {
                // 保存一些此前的状态
                saveSomeStateValue();

                // 发送提交数据的广播
                Intent intent = new Intent("SUBMIT_DATA_TO_WEB");
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // for that action get it.
                LocalBroadcastManager.getInstance(OnLineStateStartActivity.this).sendBroadcast(intent);

                // 当前正在运行状态（revise flag to true)
                PreferenceUtil.setBoolean(OnLineStateStartActivity.this, "runningStateFlag", true);
                // 创建通知栏显示
                createNotification();
                // 注册ActivityCreate Activity_create_time is current time
                _createUserActivity();
                // runningStateFlag was set before createNotification, so the notification opened
                // with the running text and pause icon; start sets timer, which a later onCreate
                // checks before rebuilding.
                start();
                runningStateLinearLayout.setVisibility(View.VISIBLE);
                startTextView.setVisibility(View.GONE);
            }
        });


        // 暂停计算
        stopTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the running flag and closes the record before the pause screen opens, so
                // time spent paused falls in no record.
                adjustRunningStateToPause();
            }
        });

        // 暂停后结束计算
        finishTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as pausing, but the finish screen opens under STATE_FINISH;
                // activityIntentCommon needs the notification that Start created.
                PreferenceUtil.setBoolean(OnLineStateStartActivity.this, "runningStateFlag", false);
                Intent intent = new Intent();
                intent.setClass(OnLineStateStartActivity.this, StateFinishActivity.class);
                activityIntentCommon();
                startActivityForResult(intent, STATE_FINISH);
            }
        });
        // 循环刷新表盘
        handler.sendEmptyMessage(1);
    }

    // 创建UserActivity
    static void _createUserActivity() {
        // 创建user的值
        String user = AccountInfo.user().id;
        // 设置当前时间
        long currentTime = System.currentTimeMillis();
        // 创建UserActivity
        currentUserActivity = new UserActivity();
        // 设置当前时间
        currentUserActivity.setCreate_time(currentTime);
        // 设置当前用户
        currentUserActivity.setUser(user);
        // 设置当前targetID
        currentUserActivity.setTarget_id(targetID);
        // 保存为1
        currentUserActivity.setType(1);
        // 设置未同步
        currentUserActivity.setSynced(false);
        // 保存当前时间
        PreferenceUtil.editPreference(context, "activityCreateTime", currentTime);
        // 保存当前用户
        PreferenceUtil.editStringPreference(context, "activityUser", user);
        // 保存当前Type
        PreferenceUtil.editIntegerPreference(context, "activityType", 1);
        // 保存同步状态
        PreferenceUtil.setBoolean(context, "activitySyncedInfo", false);
    }

    // 保存UserActivity
    static void _saveUserActivity() {
        if (currentUserActivity != null) {
            // 上一条活动需要结束
            // 计算持续时间
            long duration = System.currentTimeMillis() - currentUserActivity.getCreate_time();
            // 设置持续时间
            currentUserActivity.setDuration(duration);
            // 生成一条记录
            DataService.shared().addUserActivity(currentUserActivity);
            // 重置创建时间，以免重复保存
            PreferenceUtil.editPreference(context, "activityCreateTime", 0L);
            // 注销掉该currentUserActivity
            currentUserActivity = null;
        }
    }

    // 保存从通知进入所需的状态
    final void saveSomeStateValue() {
        // 设置当前是从Notification跳入第一个Activty
        PreferenceUtil.setBoolean(this, "fromNotification", true);
        // 设置当前已经有值设置过了，可以存储
        PreferenceUtil.setBoolean(this, "existed", true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second redraw loop; without this the handler would keep reposting itself
        // after the screen is gone.
        handler.removeMessages(1);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the count saved below; the dial gets receiveTimeCalculate, the millisecond
        // value the receiver last set, and the redraw loop repaints it within a second.
        receiveSeconds = savedInstanceState.getLong("lastStateShowTime");
        clockTimerView.invalidate();
        clockTimerView.setData(receiveTimeCalculate);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the persisted showTime rather than receiveSeconds; the receiver writes both on
        // each tick.
        outState.putLong("lastStateShowTime", PreferenceUtil.getEditPreference(this, "showTime"));
        super.onSaveInstanceState(outState);
    }

    /**
     * For the pause and finish screens, ResultResume resumes running. ResultTerminate ends the session: it
     * clears state, removes every notification and closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 跳入Activity后的回调处理
        switch (requestCode) {
            // Any result code, including a cancel, refreshes both reading panels from DataService.
            case STATE_ACTIVITY_REQUEST_CODE:
                // 回调后重新计算心率以及血压机器的数值
                showCurrentBloodPressure();
                // 计算机器的其他参数
                showOtherNormalNumber();
                break;
            // Result codes other than the two below leave the session paused.
            case STATE_PAUSE:
                // 在暂停状态后点击的继续
                if (resultCode == StatePauseActivity.ResultResume) {
                    adjustPauseStateToRunning();
                } else if (resultCode == StatePauseActivity.ResultTerminate) {
                    // Terminating clears the running flag, the stored session values, the service
                    // and timer, then removes every notification this app has posted, the timer
                    // one included.
                    PreferenceUtil.setBoolean(this, "runningStateFlag", false);
                    clearCurrentSomeState();
                    // 取消通知
                    mNotificationManager.cancelAll();
                    finish();
                }
                break;
            case STATE_FINISH:
                // 在结束状态后点击的继续
                if (resultCode == StateFinishActivity.ResultResume) {
                    adjustPauseStateToRunning();
                } else if (resultCode == StateFinishActivity.ResultTerminate) {
                    PreferenceUtil.setBoolean(this, "runningStateFlag", false);
                    clearCurrentSomeState();
                    // 取消所有通知
                    mNotificationManager.cancelAll();
                    finish();
                }
            default:
                break;
        }
    }

    // 清除当前保存的状态并停止计时
    public static void clearCurrentSomeState() {
        // Resets what the restore path in onCreate reads, so the next entry starts from the intent
        // again.
        PreferenceUtil.setBoolean(context, "fromNotification", false);
        PreferenceUtil.setBoolean(context, "runningStateFlag", false);
        PreferenceUtil.editPreference(context, "showTime", 0L);
        PreferenceUtil.editPreference(context, "currentOnTime", 0L);
        PreferenceUtil.editPreference(context, "currentOffTime", 0L);
        PreferenceUtil.editStringPreference(context, "activityUser", null);
        PreferenceUtil.editIntegerPreference(context, "activityType", 0);
        PreferenceUtil.setBoolean(context, "activitySyncedInfo", false);

        // Both guards make a repeated call do nothing; nulling timer lets the next Start or
        // restore begin the service afresh.
        if (alarmIntent != null) {
            context.stopService(alarmIntent);
            alarmIntent = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    final void adjustRunningStateToPause() {
        // Clearing the flag before activityIntentCommon makes the notification button's next press
        // take the resume branch of NotificationBroadcastReceiver.
        PreferenceUtil.setBoolean(OnLineStateStartActivity.this, "runningStateFlag", false);
        Intent intent = new Intent();
        intent.setClass(OnLineStateStartActivity.this, StatePauseActivity.class);
        activityIntentCommon();
        startActivityForResult(intent, STATE_PAUSE);
    }

    public void initDataIfNeeded() {
        // A fresh local Handler; the posted scroll runs on the main thread after onCreate has
        // returned.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 1L);
    }

    /**
     * Closes the open record, then shows the paused text and the continue icon. CUSTOM_VIEW_ID replaces the
     * timer notification instead of adding one.
     */
    static void activityIntentCommon() {
        // 保存UserActivity
        _saveUserActivity();
        // 设置当前为暂停状态
        notification.contentView.setTextViewText(R.id.status_text, "暂停中");
        // 反色Drawable
        notification.contentView.setImageViewResource(R.id.pause_drawable, R.drawable.icon_running_continue);
        // Needs notification and mNotificationManager, which only createNotification assigns, so
        // it must have run earlier in the process.
        mNotificationManager.notify(CUSTOM_VIEW_ID, notification);
    }

    /**
     * Resumes: sets the flag, shows the running text and pause icon under CUSTOM_VIEW_ID, and
     * opens a record starting now, so each running stretch is stored separately.
     */
    static void adjustPauseStateToRunning() {
        PreferenceUtil.setBoolean(context, "runningStateFlag", true);
        notification.contentView.setTextViewText(R.id.status_text, "已进行");
        // Notification里面反色的ImageView
        notification.contentView.setImageViewResource(R.id.pause_drawable, R.drawable.icon_running_pause);
        mNotificationManager.notify(CUSTOM_VIEW_ID, notification);
        // 创建UserActivity
        _createUserActivity();
    }


    /**
     * Returns the screen last stored by onCreate, or null before any onCreate.
     */
    static public OnLineStateStartActivity getInstance() {
        return onLineStateStartActivity;
    }



    /**
     * Starts TimeTaskService and sets timer; within this class the Timer is never scheduled, and
     * its non-null value is what onCreate tests to tell that the session already started in this
     * process.
     */
    public void start() {
        alarmIntent = new Intent(this, TimeTaskService.class);
        startService(alarmIntent);
        timer = new Timer();
    }

    // 获取当前最新的血压
    private void showCurrentBloodPressure() {
        // The last element is taken as the current reading, so the order of the list DataService
        // returns decides which reading shows.
        List tableList = DataService.shared().allBloodPressure();
        int tableLength = tableList.size();
        // With none stored yet for this account, both show "--", as for zero readings.
        if (tableLength == 0) {
            currentHeartRateNumberTextView.setText("--");
            currentBloodPressureNumberTextView.setText("--/--");
            return;
        }
        // 获取(当前时间)血压的值
        int currentHighValue = ((BloodPressure) tableList.get(tableLength - 1)).getHigh_blood_pressure();
        int currentLowValue = ((BloodPressure) tableList.get(tableLength - 1)).getLow_blood_pressure();
        int currentHeartRate = ((BloodPressure) tableList.get(tableLength - 1)).getHeart_rate();

        // A heart rate of 0 counts as missing and shows "--".
        if (currentHeartRate == 0) {
            currentHeartRateNumberTextView.setText("--");
        } else {
            currentHeartRateNumberTextView.setText(currentHeartRate + " bpm");
        }

        // Each pressure falls back to "--" on its own, e.g. high 0 and low 80 show "--/80", and
        // high 120 and low 0 show "120/--".
        if (currentHighValue == 0 && currentLowValue == 0) {
            currentBloodPressureNumberTextView.setText("--/--");
        } else if (currentHighValue == 0 && currentLowValue > 0) {
            currentBloodPressureNumberTextView.setText("--" + "/" + currentLowValue);
        } else if (currentHighValue > 0 && currentLowValue == 0) {
            currentBloodPressureNumberTextView.setText(currentHighValue + "/--");
        } else {
            currentBloodPressureNumberTextView.setText(currentHighValue + "/" + currentLowValue);
        }
    }

    private void showOtherNormalNumber() {
        // Only readings for the current targetID; the last entry is shown, e.g. a temperature of
        // 36.5 shows "36.5 ℃".
        List tableList = DataService.shared().currentMachineInfo(targetID);
        int tableLength = tableList.size();
        if (tableLength > 0) {
            float currentTemperature = ((MachineInfo) tableList.get(tableLength - 1)).getTemperature();
            float currentConductivity = ((MachineInfo) tableList.get(tableLength - 1)).getConductivity();

            machineTemperatureNumberTextView.setText(currentTemperature + " ℃");
            conductivityNumberTextView.setText("" + currentConductivity);
        } else {
            machineTemperatureNumberTextView.setText("--");
            conductivityNumberTextView.setText("--");
        }
    }

    // 保存Intent中的值
    private void saveIntentValue() {
        // Stored under keys that differ from the extra names; the restore path in onCreate reads
        // these same keys back.
        PreferenceUtil.editStringPreference(this, "currentHighBP", currentHighBloodPressure);
        PreferenceUtil.editStringPreference(this, "currentLowBP", currentLowBloodPressure);
        PreferenceUtil.editStringPreference(this, "currentHR", currentHeartRate);
        PreferenceUtil.editStringPreference(this, "currentPW", currentPureWeight);
        PreferenceUtil.editStringPreference(this, "currentTargetID", targetID);
        PreferenceUtil.editPreference(this, "currentInstanceCreateTime", createTime);
    }


    // 通知栏的计时通知
    static Notification notification;

    /**
     * Holds whichever PendingIntent activityPendingIntent or clickPendingIntent built last; each
     * call overwrites it.
     */
    PendingIntent pendingIntent;

    // 通知管理
    static NotificationManager mNotificationManager;

    public void createNotification() {
        // Same value as CUSTOM_VIEW_ID, so the later updates from the receivers and state changes
        // replace this notification instead of adding another.
        final int NOTIFICATION_ID = 10;
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.timer_notification);
        remoteViews.setImageViewResource(R.id.logo, R.drawable.logo);
        remoteViews.setImageViewResource(R.id.pause_drawable, R.drawable.icon_running_continue);
        // Initial time text; MyBroadCastReceive replaces it on each tick with a nonzero count.
        remoteViews.setTextViewText(R.id.show_time_text, "00.00.00");

        // 根据运行状态设置文字和图标
        if (PreferenceUtil.getBoolean(this, "runningStateFlag")) {
            remoteViews.setTextViewText(R.id.status_text, "已进行");
            remoteViews.setImageViewResource(R.id.pause_drawable, R.drawable.icon_running_pause);
        } else {
            remoteViews.setTextViewText(R.id.status_text, "暂停中");
            remoteViews.setImageViewResource(R.id.pause_drawable, R.drawable.icon_running_continue);
        }

        long when = System.currentTimeMillis();

        // Built with a custom contentView that the static helpers edit and repost later, which is
        // why the object is kept in a static field.
        notification = new Notification(R.drawable.logo, "小球医生提醒您：开始透析咯！", when);
        notification.contentView = remoteViews;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Ongoing and no-clear keep it from being swiped away or cleared; insistent repeats any
        // sound until the notification is cancelled or the shade is opened.
        notification.flags |= Notification.FLAG_INSISTENT;

        // 设置点击事件
        remoteViews.setOnClickPendingIntent(R.id.pause_drawable, clickPendingIntent());
        // The pause icon sends the MODIFY_RUNNING_STATE broadcast that
        // NotificationBroadcastReceiver acts on; the logo and body reopen this screen.
        remoteViews.setOnClickPendingIntent(R.id.logo, activityPendingIntent());
        remoteViews.setOnClickPendingIntent(R.id.timer_notification_body, activityPendingIntent());

        // 通过通知管理器来发起通知。如果id不同，则每click，在status哪里增加一个提示
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The static helpers rely on mNotificationManager being assigned here.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    private PendingIntent activityPendingIntent() {
        Intent intent = new Intent(this, OnLineStateStartActivity.class);
        // The request code comes from uptime in milliseconds, cast to int, so PendingIntents built
        // at different times differ; FLAG_CANCEL_CURRENT drops any earlier matching one.
        int requestCode = (int) SystemClock.uptimeMillis();
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        pendingIntent = PendingIntent.getActivity(this, requestCode, intent, flags);
        return pendingIntent;
    }

    /**
     * Four hours in seconds, 14400: the progress bar's maximum and the count at which the reminder
     * is posted.
     */
    public final static int ALL_LENGTH = 4 * 3600;

    public final static int NOTICE_NOTIFICATION_ID = 11;

    /**
     * Id of the timer notification, equal to the id createNotification posts under.
     */
    public final static int CUSTOM_VIEW_ID = 10;

    /**
     * Called on each tick by MyBroadCastReceive; it records a screen-on time only on the first
     * tick after a screen-off, and a screen-off time only on the first tick after a screen-on.
     */
    public static void calculateSleepTime() {
        // 当前屏幕是否亮
        boolean screenOn = powerManager.isScreenOn();
        // 如果亮屏且上一次为灭屏，保存亮屏时间并更新状态栏
        // 如果灭屏且上一次为亮屏，保存灭屏时间
        if (screenOn == true && lastState == true) {
            long currentTime = System.currentTimeMillis();
            PreferenceUtil.editPreference(context, "currentOnTime", currentTime);
            lastState = false;
            // The bar is brought up to date on screen-on, e.g. 7200 seconds fills half of the
            // 14400 maximum; the receiver's later notify in the same call posts it.
            notification.contentView.setProgressBar(R.id.progress, ALL_LENGTH, (int) receiveSeconds, false);
        } else {
            if (screenOn == false && lastState == false) {
                long currentTime = System.currentTimeMillis();
                PreferenceUtil.editPreference(context, "currentOffTime", currentTime);
                lastState = true;
            }
        }
    }

    /**
     * Posted under NOTICE_NOTIFICATION_ID so the timer notification stays.
     */
    public static void createNoticeNotification() {
        // Uses context and mNotificationManager, so onCreate and createNotification must both have
        // run.
        NotificationCompat.Builder noticeNotificationBuilder = new NotificationCompat.Builder(context);
        noticeNotificationBuilder.setContentTitle("您要下机了么？");
        noticeNotificationBuilder.setContentText("您已经透析了四个小时咯");
        noticeNotificationBuilder.setTicker("透析到时啦");
        // 通知的时间
        noticeNotificationBuilder.setWhen(System.currentTimeMillis());
        // 默认的图标，这里可以改成相应的icon
        noticeNotificationBuilder.setSmallIcon(R.drawable.logo);
        // Auto-cancel removes it when tapped; DEFAULT_ALL adds the default sound, vibration and
        // lights.
        noticeNotificationBuilder.setAutoCancel(true);
        noticeNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        // 发出通知
        mNotificationManager.notify(NOTICE_NOTIFICATION_ID, noticeNotificationBuilder.getNotification());
    }

    private PendingIntent clickPendingIntent() {
        // 切换状态的广播，通过Intent传递
        Intent buttonIntent = new Intent();
        buttonIntent.setAction("MODIFY_RUNNING_STATE");
        // 这里加了广播，所及INTENT的必须用getBroadcast方法
        int requestCode = (int) SystemClock.uptimeMillis();
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but replaces its extras.
        pendingIntent = PendingIntent.getBroadcast(context, requestCode, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    // 广播接收器
    public static class MyBroadCastReceive extends BroadcastReceiver {
        /**
         * Each tick carries the total elapsed seconds in the "seconds" extra, read as 0 when
         * absent.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 记录亮屏/灭屏时间
            OnLineStateStartActivity.calculateSleepTime();

            // The dial takes milliseconds, so, e.g., 90 seconds is passed as 90,000.
            OnLineStateStartActivity.receiveSeconds = intent.getLongExtra("seconds", 0);
            OnLineStateStartActivity.receiveTimeCalculate = OnLineStateStartActivity.receiveSeconds * 1000;
            // 保存到文件中
            PreferenceUtil.editPreference(context, "showTime", OnLineStateStartActivity.receiveSeconds);

            // 如果为四个小时创建通知
            if (OnLineStateStartActivity.receiveSeconds == OnLineStateStartActivity.ALL_LENGTH) {
                // Posted only when the count equals 14400 exactly, so a tick that skips that value
                // posts no reminder.
                OnLineStateStartActivity.createNoticeNotification();
            }

            // 计算小时
            long hours = OnLineStateStartActivity.receiveSeconds / 3600;
            // 小时以外的余秒
            long remainder = OnLineStateStartActivity.receiveSeconds % 3600;
            // 计算分钟值
            long minutes = remainder / 60;
            // 计算秒
            long secondsShow = remainder % 60;

            // 时分秒不全为0时更新显示
            if (hours != 0 || minutes != 0 || secondsShow != 0) {
                // E.g. 3725 seconds: 1 hour, remainder 125, which is 2 minutes and 5 seconds,
                // giving "01 : 02 : 05" on screen and "01:02:05" in the notification.
                String timeShow = String.format("%02d : %02d : %02d", hours, minutes, secondsShow);
                String timeNotification = String.format("%02d:%02d:%02d", hours, minutes, secondsShow);
                OnLineStateStartActivity.notification.contentView.setTextViewText(R.id.show_time_text, timeNotification);
                // The bar moves every 150 seconds, 96 steps over the four hours, while the time
                // text changes every tick.
                if (OnLineStateStartActivity.receiveSeconds % 150 == 0) {
                    OnLineStateStartActivity.notification.contentView.setProgressBar(R.id.progress, OnLineStateStartActivity.ALL_LENGTH, (int) OnLineStateStartActivity.receiveSeconds, false);
                }
                OnLineStateStartActivity.mNotificationManager.notify(OnLineStateStartActivity.CUSTOM_VIEW_ID, OnLineStateStartActivity.notification);
                // timerTextView is static, set by the last onCreate.
                OnLineStateStartActivity.timerTextView.setText(timeShow);
            }
            // Runs for every count, including 0, whereas the text above is left as it was for a
            // count of 0.
            OnLineStateStartActivity.clockTimerView.invalidate();
            OnLineStateStartActivity.clockTimerView.setData(OnLineStateStartActivity.receiveTimeCalculate);
        }
    }

    // Notification的广播接受器 按钮点击事件
    public static class NotificationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The stored flag, not the notification's look, decides the direction; any other
            // action does nothing.
            boolean runningFlag = PreferenceUtil.getBoolean(context, "runningStateFlag");
            // Running: clears the flag and closes the record through activityIntentCommon. Paused:
            // adjustPauseStateToRunning sets the flag and opens a new record. Neither branch opens
            // the pause or finish screen.
            if (intent.getAction().equals("MODIFY_RUNNING_STATE") && runningFlag == true) {
                // 设置停止
                PreferenceUtil.setBoolean(context, "runningStateFlag", false);
                // 通知的notification设置停止
                OnLineStateStartActivity.activityIntentCommon();
            } else if (intent.getAction().equals("MODIFY_RUNNING_STATE") && runningFlag == false) {
                // 设置继续
                OnLineStateStartActivity.adjustPauseStateToRunning();
            }
        }
    }
}
