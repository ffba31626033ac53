/*
 * Sets up the ViewService and Loader singletons before super.onCreate, then initialises TCAgent
 * with logging turned on and hands the application to a_2.a.
 */
package io.omk.manager;

import android.app.Application;

import b.a.a.a_2;

import com.tendcloud.tenddata.TCAgent;

import io.omk.manager.common.Loader;
import io.omk.manager.common.ViewService;

public class MainApp extends Application {

	@Override
	public void onCreate() {
		ViewService.shared(this);
		Loader.shared();
		super.onCreate();

        // init TD
        TCAgent.LOG_ON=true;
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", "OMKAndroidManager");

        a_2.a(this);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
