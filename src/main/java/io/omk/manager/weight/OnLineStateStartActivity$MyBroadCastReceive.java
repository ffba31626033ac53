package io.omk.manager.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.omk.manager.R;
import io.omk.manager.util.PreferenceUtil;

// 广播接收器
public class OnLineStateStartActivity$MyBroadCastReceive extends BroadcastReceiver {
    /**
     * Handles each tick. It stores the elapsed seconds (0 if the extra is missing), keeps
     * milliseconds for the dial, and formats the time, e.g. 3 725 s gives "01 : 02 : 05".
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 记录亮屏/灭屏时间
        OnLineStateStartActivity.calculateSleepTime();

        OnLineStateStartActivity.receiveSeconds = intent.getLongExtra("seconds", 0);
        OnLineStateStartActivity.receiveTimeCalculate = OnLineStateStartActivity.receiveSeconds * 1000;
        // 保存到文件中
        PreferenceUtil.editPreference(context, "showTime", OnLineStateStartActivity.receiveSeconds);

        // 如果为四个小时创建通知
        if (OnLineStateStartActivity.receiveSeconds == OnLineStateStartActivity.ALL_LENGTH) {
            OnLineStateStartActivity.createNoticeNotification();
        }

        // 计算小时
        long hours = OnLineStateStartActivity.receiveSeconds / 3600;
        // 小时以外的余秒
        long remainder = (long) (OnLineStateStartActivity.receiveSeconds % 3600);
        // 计算分钟值
        long minutes = (long) (remainder / 60);
        // 计算秒
        long secondsShow = (long) (remainder % 60);

        // 时分秒不全为0时更新显示
        if (hours != 0 || minutes != 0 || secondsShow != 0) {
            String timeShow = String.format("%02d : %02d : %02d", hours, minutes, secondsShow);
            String timeNotification = String.format("%02d:%02d:%02d", hours, minutes, secondsShow);
            OnLineStateStartActivity.notification.contentView.setTextViewText(R.id.show_time_text, timeNotification);
            // The progress bar moves every 150 s, i.e. 96 steps over four hours.
            if (OnLineStateStartActivity.receiveSeconds % 150 == 0) {
                OnLineStateStartActivity.notification.contentView.setProgressBar(R.id.progress, OnLineStateStartActivity.ALL_LENGTH, (int) OnLineStateStartActivity.receiveSeconds, false);
            }
            OnLineStateStartActivity.mNotificationManager.notify(OnLineStateStartActivity.CUSTOM_VIEW_ID, OnLineStateStartActivity.notification);
            OnLineStateStartActivity.timerTextView.setText(timeShow);
        }
        OnLineStateStartActivity.clockTimerView.invalidate();
        OnLineStateStartActivity.clockTimerView.setData(OnLineStateStartActivity.receiveTimeCalculate);
    }
}
