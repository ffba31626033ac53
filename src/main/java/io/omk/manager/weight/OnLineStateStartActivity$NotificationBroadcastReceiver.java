package io.omk.manager.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.omk.manager.util.PreferenceUtil;

// Notification的广播接受器 按钮点击事件
public class OnLineStateStartActivity$NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean runningFlag = PreferenceUtil.getBoolean(context, "runningStateFlag");
        // A tap while running pauses the session and closes the open record. A tap while paused
        // resumes it and opens a new record.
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
