/*
 * Settings screen logic whose methods open the about, feedback and agreement screens, start the
 * update service, close the screen and read the installed version code.
 */
package io.omk.manager.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;
import io.omk.manager.UpdateService;
import io.omk.manager.common.Global;

public class SettingActivity extends BaseActivity {
    private String appVersion;
    public final String appToken = "YOUR_APP_TOKEN";

    void init() {
        // The title and a layout id are passed to the base activity's addBackButtonActionBar
        // helper.
        addBackButtonActionBar("系统设置", R.layout.action_bar_back);
    }

    void layoutAbout() {
        AboutActivity_.intent(this).start();
    }

    void layoutFeedback() {
        FeedbackActivity_.intent(this).start();
    }

    void close() {
        this.onBackPressed();
    }

    void layoutCheckAndUpdate() {
        Intent updateService = new Intent(this, UpdateService.class);
        // Set to false on every start from this screen, so the service always receives the flag
        // explicitly.
        updateService.putExtra(UpdateService.EXTRA_BACKGROUND, false);
        startService(updateService);
    }

    void layoutServiceAndSerectRule() {
        startActivity(new Intent(this, ConsumerAgreementActivity.class));
    }

    /**
     * Any failure, such as the package lookup throwing, is logged, and the method returns 1
     * instead of passing the exception on.
     */
    private int getVersion() {
        int version;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
            Global.exceptionLog(e);
            version = 1;
        }
        return version;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
     * Groups a build string and a version string as two public fields.
     */
    static class AppInfo {
       public String build;
       public String version;
    }
}
