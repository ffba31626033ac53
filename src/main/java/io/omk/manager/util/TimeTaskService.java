package io.omk.manager.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import io.omk.manager.weight.OnLineStateStartActivity;

/**
 * The dialysis session's clock, started and stopped by OnLineStateStartActivity. Every second it
 * sends the seconds elapsed in the session (long extra "seconds") to the session screen's tick
 * receiver, counting on from the "showTime" the screen saved, so that a session reopened from the
 * notification goes on where it was.
 */
public class TimeTaskService extends Service {
    final Handler handler = new Handler();
    long seconds;

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            Intent intent = new Intent(TimeTaskService.this, OnLineStateStartActivity.MyBroadCastReceive.class);
            intent.putExtra("seconds", seconds);
            sendBroadcast(intent);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(tick);
        seconds = PreferenceUtil.getEditPreference(this, "showTime");
        handler.postDelayed(tick, 1000);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
