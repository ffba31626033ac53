/*
 * Shows a full-screen, opaque pause prompt with a continue button and an end button, and reports
 * the choice to the caller through setResult. Continuing, or pressing back, returns ResultResume
 * and closes. Ending first asks for confirmation. Once confirmed, it finishes the
 * OnLineStateStartActivity instance, opens OffLineWeightActivity, returns ResultTerminate, cancels
 * notifications and clears the session state. It then disables two of that activity's broadcast
 * receivers and sets the "existed" preference to false.
 */
package io.omk.manager.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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

public class StatePauseActivity extends Activity {
	/**
	 * Points at the most recently created instance; onCreate assigns it, and nothing in this class
	 * clears it.
	 */
	public static StatePauseActivity statePauseActivity;
	/**
	 * Result codes the caller receives: 1 means keep the session running, 2 means it was ended.
	 */
	final static public int ResultResume = 1;
	final static public int ResultTerminate = 2;

	TextView continueImg;
	TextView quitImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//窗口不透明，背后变暗
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.alpha = 1.0f;
		this.getWindow().setAttributes(wl);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		statePauseActivity = this;
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pausedialog);

		continueImg = (TextView) findViewById(R.id.continue_button);
		quitImg = (TextView) findViewById(R.id.end_button);

		continueImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(ResultResume);
				finish();
			}
		});


		quitImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ending is not immediate; the session stops only if the confirmation dialog's
				// positive button is pressed.
				popDialog();
			}
		});

	}

	final void popDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你确定要结束此次透析?")
				.setCancelable(true)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishes the running online-session screen before opening the offline
						// weigh screen, so the user does not return to it.
						OnLineStateStartActivity.getInstance().finish();
						Intent intent = new Intent(StatePauseActivity.this, OffLineWeightActivity.class);
						startActivity(intent);
						// setResult is called before finish at the end of this handler, so the
						// caller receives ResultTerminate.
						setResult(ResultTerminate);
						//清除notification
						NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						manager.cancel(OnLineStateStartActivity.CUSTOM_VIEW_ID);
						manager.cancelAll();
						//清除当前透析状态
						OnLineStateStartActivity.clearCurrentSomeState();
						//禁用组件
						String pkgName = StatePauseActivity.this.getPackageName();
						// The receivers are named by string in nested-class '$' form, so these
						// names must match the nested classes exactly; DONT_KILL_APP keeps the
						// process alive while the components are disabled.
						ComponentName tickReceiver = new ComponentName(pkgName, "io.omk.manager.weight.OnLineStateStartActivity$MyBroadCastReceive");
						ComponentName notificationReceiver = new ComponentName(pkgName, "io.omk.manager.weight.OnLineStateStartActivity$NotificationBroadcastReceiver");
						getPackageManager().setComponentEnabledSetting((tickReceiver), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
						getPackageManager().setComponentEnabledSetting((notificationReceiver), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
						// With "existed" false, WeightContainerFragment's online tile starts a new
						// session in OnLineWeightActivity instead of reopening
						// OnLineStateStartActivity.
						PreferenceUtil.setBoolean(StatePauseActivity.this, "existed", false);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Cancelling only closes the confirmation; the pause screen stays open.
						dialog.cancel();
					}
				});
		AlertDialog dialog = builder.create();

		dialog.show();

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is treated the same as the continue button and returns ResultResume.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(ResultResume);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
