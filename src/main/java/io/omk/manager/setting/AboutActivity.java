/*
 * Shows the app's version from the package manager and starts UpdateService for a check the user
 * asked for. It also opens the project and website pages in WebActivity_. The views are bound by
 * the annotation-generated code, so work that needs them happens in init rather than in onCreate.
 */
package io.omk.manager.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;
import io.omk.manager.UpdateService;
import io.omk.manager.WebActivity_;
import io.omk.manager.common.Global;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

/**
 * About the app: its version, an update check and the project's and maker's pages.
 */
@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewById
    TextView version;

    /**
     * Runs after the views are bound, so version is non-null here.
     */
    @AfterViews
    void init() {
        addBackButtonActionBar("关于我们", R.layout.action_bar_back);
        try {
            version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Global.exceptionLog(e);
        }
    }

    @Click(R.id.github)
    void markCoding() {
        WebActivity_.intent(this).url(getString(R.string.about_project_url)).start();
    }

    @Click(R.id.update)
    void checkUpdate() {
        Intent updateService = new Intent(this, UpdateService.class);
        // Set to false because this check starts from a tap, not from a background run.
        updateService.putExtra(UpdateService.EXTRA_BACKGROUND, false);
        startService(updateService);
    }

    @Click(R.id.website)
    void codingWebsite() {
        WebActivity_.intent(this).url(getString(R.string.about_website_url)).start();
    }

    /**
     * The action bar's home arrow closes the screen.
     */
    @OptionsItem(android.R.id.home)
    void back() {
        finish();
    }
}
