/*
 * Same helpers as BaseActivity for screens that need the support fragment manager. Requests go
 * through BaseActivity.load and their replies come back to this class's parseJson, and the dialog
 * and action bar come from BaseActivity's static builders.
 */
package io.omk.manager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import io.omk.manager.common.CustomDialog;
import io.omk.manager.common.network.NetworkCallback;
import io.omk.manager.common.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the screens built on the support FragmentActivity, with the same request, dialog and
 * action bar helpers as BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity implements NetworkCallback {
    private ProgressDialog mProgressDialog;
    /**
     * Set in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = getLayoutInflater();
    }

    /**
     * Empty by default; subclasses override it to handle replies, matched by the tag given to
     * getNetwork or postNetwork.
     */
    @Override
    public void parseJson(int code, JSONObject json, String tag, int httpcode, Object o) throws JSONException {
    }

    @Override
    public void getNetwork(String url, String tag) {
        BaseActivity.load(this, url, null, NetworkService.Request.Get, tag);
    }

    public void postNetwork(String url, RequestParams params, String tag) {
        BaseActivity.load(this, url, params, NetworkService.Request.Post, tag);
    }

    /**
     * One dialog per activity, made on first use and reused afterwards.
     */
    public void showDialogLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = BaseActivity.newProgressDialog(this);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showButtomToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // Placed at the bottom of the screen with no offset, for the short duration.
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    /**
     * Shows the same bar as initActionbar; both use the common back layout.
     */
    public void initBackButtonActionbar(String title) {
        initActionbar(title);
    }

    /**
     * The common bar with the back button; its title view is include_action_bar_common__title_tv.
     */
    public void initActionbar(String title) {
        BaseActivity.setBackActionBar(this, getLayoutInflater().inflate(R.layout.action_bar_back, null), title);
    }

    /**
     * Passes this activity to CustomDialog as the context.
     */
    public void dialogTitleLineColor(Dialog dialog) {
        CustomDialog.dialogTitleLineColor(this, dialog);
    }
}
