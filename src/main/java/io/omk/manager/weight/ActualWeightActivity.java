/*
 * A full-screen screen that shows blood pressure, pure weight and heart rate passed in by the
 * previous screen, plus a weight difference chosen by the "before" extra. In "off" mode the
 * difference is today's first stored weight minus this weight, and in "daily" mode it is this
 * weight minus the user's preset ideal mass. A handler message submits automatically after 15
 * minutes, while a runnable ticks a visible countdown once a second. Confirm submits at once, and
 * cancel or destroy removes the pending message. Submitting sends a local broadcast, and outside
 * "daily" mode it also opens the dialysis chart screen.
 */
package io.omk.manager.weight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.omk.manager.BaseActivity;
import io.omk.manager.LoginActivity;
import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.chart.DialysisProcessRecordingChartActivity;
import io.omk.manager.common.CustomDialog;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Global;
import io.omk.manager.model.AccountInfo;

import java.util.List;

public class ActualWeightActivity extends BaseActivity implements View.OnClickListener {

    //点触按钮声明

    TextView cancelTextView;
    TextView confirmTextView;

    TextView growthTextView;

    String currentHighBloodPressure = "";
    String currentLowBloodPressure = "";
    String currentPureWeight = "";
    String currentHeartRate = "";

    //倒计时显示部分
    TextView countDownTextView;

    TextView highBloodPressureTextView;
    TextView lowBloodPressureTextView;

    TextView currentPureTextView;
    TextView showText;

    TextView currentHeartRateShowTextView;

    //定时保存体重相关声明部分
    private final int SAVE_WEIGHT = 1;
    /**
     * 15 × 60 × 1000 = 900000 ms before the automatic submit.
     */
    private final int SAVE_INTERFACE_TIME = 15 * 60 * 1000;

    /**
     * Created in onCreate; onClick, onDestroy and resetTime all use it, so none of them may run
     * before onCreate.
     */
    private SaveBeforeWeightsHandler timeHandler;

    private final int ONE_SECOND = 1 * 1000;
    private final int COUNT_SECOND = 60;

    private double presetPureWeight;

    /**
     * Replaced in onCreate by the "before" extra; it picks which difference is shown and whether
     * saving opens the chart screen.
     */
    private String judgeLine = "daily";
    /**
     * Minutes and seconds left on the display. Starting at 14 and 60 makes the first tick show 14
     * min 59 s, one second into the 15-minute delay.
     */
    int time = 14;
    int secondTime = 60;

    /**
     * Each run takes one second off and posts itself again one second later. Example: from 14:00,
     * secondTime falls to -1, so time becomes 13 and secondTime 59.
     */
    private void countDown() {
        runOnUIThread(new Runnable() {

            @Override
            public void run() {
                secondTime--;
                // When the seconds go below 0, a minute is taken off and the seconds restart at 59.
                if (secondTime < 0) {
                    time--;
                    secondTime = 59;
                }
                // Once the minutes reach 0, only the seconds are shown.
                if (time == 0) {
                    countDownTextView.setText("体重结果将在" + secondTime + "秒后自动提交");
                } else {
                    countDownTextView.setText("体重结果将在" + time + "分钟" + secondTime + "秒后自动提交");
                }

                runOnUIThread(this, ONE_SECOND);// 表示延迟1秒再执去
            }
        }, ONE_SECOND);
    }

    //到时自动保存体重的Handler
    static class SaveBeforeWeightsHandler extends Handler {
        final ActualWeightActivity activity;

        SaveBeforeWeightsHandler(ActualWeightActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1 is the value of SAVE_WEIGHT.
                case 1:
                    activity.saveActualWeightsAction();
                    break;
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled; its only button closes this screen and opens the
     * login screen.
     */
    private void popDialog(String errorInfo) {
        AlertDialog myAlertDialog = new AlertDialog.Builder(this)
                .setMessage(errorInfo)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        startActivity(new Intent(ActualWeightActivity.this, LoginActivity.class));
                    }
                })
                .setCancelable(false)
                .show();

        CustomDialog.dialogTitleLineColor(this, myAlertDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actual_weight_cancel_textView:
                // Removing the pending message before finishing means cancel submits nothing.
                timeHandler.removeMessages(SAVE_WEIGHT);
                finish();
                break;
            case R.id.actual_weight_confirm_textView:
                // Removing the message first keeps the timer from submitting a second time after
                // the manual submit.
                timeHandler.removeMessages(SAVE_WEIGHT);
                saveActualWeightsAction();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window itself stays fully opaque, while FLAG_DIM_BEHIND darkens whatever lies behind
        // it.
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_actualweight_layout);
        //获取上个界面传递的值
        Intent intent = getIntent();

        currentHighBloodPressure = intent.getStringExtra("currentHighBloodPressure");
        currentLowBloodPressure = intent.getStringExtra("currentLowBloodPressure");
        // Kept as a string for display; both difference branches parse it as a double, so it must
        // be numeric whenever today's weights exist.
        currentPureWeight = intent.getStringExtra("currentPureWeight");

        currentHeartRate = intent.getStringExtra("currentHeartRate");

        judgeLine = intent.getStringExtra("before");

        //显示在textView上的内容部分
        highBloodPressureTextView = (TextView) findViewById(R.id.actual_weight_highBloodPressure_text);
        lowBloodPressureTextView = (TextView) findViewById(R.id.actual_weight_lowBloodPressure_text);

        currentPureTextView = (TextView) findViewById(R.id.actual_weight_pureWeight_text);
        showText = (TextView) findViewById(R.id.actual_weight_pureWeight_show_text);
        currentHeartRateShowTextView = (TextView) findViewById(R.id.actual_weight_heartRate_text);

        //倒计时文本框
        countDownTextView = (TextView) findViewById(R.id.actual_weight_countDown_text);

        growthTextView = (TextView) findViewById(R.id.actual_weight_growth_text);

        //点触事件声明
        confirmTextView = (TextView) findViewById(R.id.actual_weight_confirm_textView);
        confirmTextView.setOnClickListener(this);

        cancelTextView = (TextView) findViewById(R.id.actual_weight_cancel_textView);
        cancelTextView.setOnClickListener(this);

        //给显示内容赋值
        highBloodPressureTextView.setText(currentHighBloodPressure);
        lowBloodPressureTextView.setText(currentLowBloodPressure);
        currentPureTextView.setText(currentPureWeight);
        currentHeartRateShowTextView.setText(currentHeartRate);

        presetPureWeight = AccountInfo.user().ideaMass;

        // Example: today's first weight 62.0 and this weight 60.5 give 62.0 − 60.5 = 1.5, shown
        // through Global.normalize with "kg" and no sign.
        if (judgeLine.equals("off")) {
            growthTextView.setFocusable(false);
            showText.setText("实际超滤量");

            List<Weight> weights =  DataService.shared().getTodayWeights();

            // With no weight yet today there is nothing to subtract from, so "--" is shown.
            if (!weights.isEmpty()) {//离线称重，且当天已称重
                double offweight = Double.parseDouble(currentPureWeight);
                double growth = weights.get(0).getPure_weight() - offweight;
                growthTextView.setText(Global.normalize(growth) + "kg");
            } else {
                growthTextView.setText("--");
            }
            growthTextView.setCursorVisible(false);
            growthTextView.setFocusable(false);


        } else if (judgeLine.equals("daily")) {

            showText.setText("比干体重");

            List<Weight> weights =  DataService.shared().getTodayWeights();


            // Example: 61.2 against a preset of 60.0 gives 1.2 and a "+" prefix; a negative result
            // carries its own minus sign, and zero gets no sign.
            if (!weights.isEmpty()) {//在线称重

                double growth = Double.parseDouble(currentPureWeight) - presetPureWeight;

                if (growth > 0) {
                    growthTextView.setText("+" + Global.normalize(growth) + "kg");
                } else {
                    growthTextView.setText(Global.normalize(growth) + "kg");
                }
            } else {
                growthTextView.setText("--");
            }
        }

        // The automatic submit and the countdown start together, so the text tracks the time left
        // before the message fires.
        timeHandler = new SaveBeforeWeightsHandler(this);
        Message message = timeHandler.obtainMessage(SAVE_WEIGHT);
        timeHandler.sendMessageDelayed(message, SAVE_INTERFACE_TIME);

        countDown();
    }

    /**
     * Leaving the screen by back also drops the pending automatic submit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing it after destroy keeps the handler from calling saveActualWeightsAction on a
        // finished activity.
        timeHandler.removeMessages(SAVE_WEIGHT);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Reschedules the submit a full 15 minutes from now and resets the counter, so the next tick
     * shows 14 min 59 s again.
     */
    public void resetTime() {
        // 规定时间内没有操作界面则跳转
        timeHandler.removeMessages(SAVE_WEIGHT);
        Message message = timeHandler.obtainMessage(SAVE_WEIGHT);
        timeHandler.sendMessageDelayed(message, SAVE_INTERFACE_TIME);
        time = 14;
        secondTime = 60;
    }

    public void saveActualWeightsAction() {

        //提交当前指定的数据
        Intent submitIntent = new Intent("SUBMIT_DATA_TO_WEB");
        // Sent in every mode; only receivers registered in this process with LocalBroadcastManager
        // get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(submitIntent);


        if (!judgeLine.equals("daily")) {
            Intent jumpToDialysisProcessRecordingChartActivity = new Intent();

            // Tells the chart screen that it was opened from this flow.
            jumpToDialysisProcessRecordingChartActivity.putExtra("ifIntentToMainActivity", true);

            jumpToDialysisProcessRecordingChartActivity.setClass(ActualWeightActivity.this, DialysisProcessRecordingChartActivity.class);
            startActivity(jumpToDialysisProcessRecordingChartActivity);

            // Called only after the chart screen has been started.
            OffLineWeightActivity.tryToFinish();
        }

        // The screen closes in every mode, whether submit was triggered by the button or the
        // timer.
        finish();
    }
}
