/*
 * Gives the app's Activity screens shared helpers. GET and POST requests go through
 * NetworkService, and each reply comes back to the screen's parseJson with the tag the caller
 * passed, so one override can tell requests apart. A single progress dialog is created lazily and
 * reused. The action bar helpers inflate a bar, set its title and wire its back view to
 * onBackPressed. BaseFragmentActivity uses the static load, newProgressDialog and
 * setBackActionBar, so both bases behave alike.
 */
package io.omk.manager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import io.omk.manager.common.CustomDialog;
import io.omk.manager.common.Global;
import io.omk.manager.common.network.NetworkCallback;
import io.omk.manager.common.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens: server requests whose replies come back through parseJson with the
 * request's tag, the progress dialog, toasts and the action bar with a back button.
 */
public class BaseActivity extends Activity implements NetworkCallback {
    /**
     * Created on the first showDialogLoading and kept for the activity's life, so repeated show
     * and hide calls act on one dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Non-generic, as the generated screens' HasViews declares it.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Replies to postNetwork and getNetwork arrive here; tag is the third argument of postNetwork.
     */
    @Override
    public void parseJson(int code, JSONObject json, String tag, int httpcode, Object o) throws JSONException {
    }

    /**
     * A GET carries no body, so params is passed as null.
     */
    @Override
    public void getNetwork(String url, String tag) {
        load(this, url, null, NetworkService.Request.Get, tag);
    }

    public void postNetwork(String url, RequestParams params, String tag) {
        load(this, url, params, NetworkService.Request.Post, tag);
    }

    /**
     * Wraps the two-argument NetworkService callback so the tag survives until the reply arrives;
     * the anonymous class captures the tag, which is why it is final.
     */
    static void load(final NetworkCallback callback, String url, RequestParams params,
                     NetworkService.Request request, final String tag) {
        NetworkService.shared().load(url, params, request, new NetworkService.Callback() {
            @Override
            public void parseJson(int code, JSONObject json) throws JSONException {
                // The reply's code fills both code and httpcode, and the last argument is always
                // null.
                callback.parseJson(code, json, tag, code, null);
            }
        });
    }

    /**
     * true shows the shared dialog and false dismisses it.
     */
    public void showProgressBar(boolean show) {
        if (show) {
            showDialogLoading();
        } else {
            hideProgressDialog();
        }
    }

    public void showDialogLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = newProgressDialog(this);
        }
        mProgressDialog.show();
    }

    /**
     * Indeterminate, so the dialog shows a spinner with a fixed message instead of a percentage.
     */
    static ProgressDialog newProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setMessage("请稍候...");
        return dialog;
    }

    public void hideProgressDialog() {
        // Before the first show there is no dialog, and the call does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showMiddleToast(String msg) {
        Global.toastMiddle(this, msg);
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * res is the bar's layout; a drawable instead is shown as the back icon of the common bar.
     */
    public void addBackButtonActionBar(String title, int res) {
        // getResourceTypeName gives the type part of a resource name, e.g. "layout" for R.layout.x
        // and "drawable" for R.drawable.y; only a "layout" resource is inflated as the bar itself.
        boolean isLayout = "layout".equals(getResources().getResourceTypeName(res));
        View bar = getLayoutInflater().inflate(isLayout ? res : R.layout.action_bar_back, null);
        // With a drawable, the common back bar is inflated and its icon view shows that drawable.
        if (!isLayout) {
            ((ImageView) bar.findViewById(R.id.action_bar_back_icon)).setImageResource(res);
        }
        setBackActionBar(this, bar, title);
    }

    /**
     * Hides the bar's home icon and built-in title and shows bar in their place, stretched to full
     * width and height.
     */
    static void setBackActionBar(final Activity activity, View bar, String title) {
        ActionBar actionBar = activity.getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(bar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        TextView titleView = (TextView) bar.findViewById(R.id.include_action_bar_common__title_tv);
        // A bar without the title view, or a null title, keeps whatever text the layout has.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        View back = bar.findViewById(R.id.ll_ActionBarBackButton);
        // A bar without ll_ActionBarBackButton gets no back handling.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    public void runOnUIThread(Runnable runnable, int delayMs) {
        // new Handler() binds to the calling thread's Looper, so the runnable runs on that thread
        // after delayMs milliseconds.
        new Handler().postDelayed(runnable, delayMs);
    }

    public void dialogTitleLineColor(Dialog dialog) {
        CustomDialog.dialogTitleLineColor(this, dialog);
    }
}
