/*
 * Confirmation dialog for ending an on-machine session. Confirming closes the running
 * OnLineStateStartActivity, opens OffLineWeightActivity and cancels the notifications. It also
 * clears the session state, disables the session receivers, sets "existed" to false and returns
 * ResultTerminate. Declining, or pressing back, returns ResultResume and only closes the dialog.
 */
package io.omk.manager.weight;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.omk.manager.R;
import io.omk.manager.util.PreferenceUtil;

public class StateFinishActivity extends Activity  {

    /**
     * Result codes handed back to the activity that opened this dialog: resume the session or end
     * it.
     */
    public static final int ResultResume = 1;
    public static final int ResultTerminate = 2;
    TextView positiveButton;
    TextView negativeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The no-title feature has to be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_state_finish);

        positiveButton= (TextView)findViewById(R.id.building_control_btn_positive_btn);
        negativeButton = (TextView)findViewById(R.id.building_control_btn_negative_btn);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //跳转至下机模块
                OnLineStateStartActivity.getInstance().finish();
                Intent intent = new Intent();
                intent.setClass(StateFinishActivity.this,OffLineWeightActivity.class);

                // The result is set before finish so the caller sees ResultTerminate.
                StateFinishActivity.this.setResult(StateFinishActivity.ResultTerminate);
                StateFinishActivity.this.startActivity(intent);

                //关闭通知
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(OnLineStateStartActivity.CUSTOM_VIEW_ID);
                // cancelAll also removes every other notification from the app, not just the
                // custom-view one.
                notificationManager.cancelAll();

                //清空状态
                OnLineStateStartActivity.clearCurrentSomeState();

                //上机静态广播接收器
                String packageName = getPackageName();
                ComponentName receiver = new ComponentName(packageName,"io.omk.manager.weight.OnLineStateStartActivity$MyBroadCastReceive");
                ComponentName notification = new ComponentName(packageName,"io.omk.manager.weight.OnLineStateStartActivity$NotificationBroadcastReceiver");
                // Disabling the two manifest receivers stops them from receiving until
                // OnLineWeightActivity sets them back to the default state.
                StateFinishActivity.this.getPackageManager().setComponentEnabledSetting
                        (receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                StateFinishActivity.this.getPackageManager().setComponentEnabledSetting
                        (notification, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                //闹钟不存在
                PreferenceUtil.setBoolean(StateFinishActivity.this, "existed", false);
                StateFinishActivity.this.finish();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateFinishActivity.this.setResult(StateFinishActivity.ResultResume);
                StateFinishActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back behaves like the negative button and is treated as resuming the session.
            StateFinishActivity.this.setResult(StateFinishActivity.ResultResume);
            StateFinishActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }





}
