/*
 * Keeps one application-wide instance built from the first Context passed to shared(Context). That
 * instance owns an image loader and an indeterminate progress dialog that cannot be cancelled. Its
 * toast and resource helpers use the stored context. The no-argument shared() only returns the
 * instance, so it and loadImage need shared(Context) to have run first.
 */
package io.omk.manager.common;

import io.omk.manager.R;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import io.omk.manager.common.network.NetworkService;

import org.json.JSONObject;

public class ViewService {
    private static ViewService _service = null;
    private ImageLoadTool _imageLoadTool = null;
    private Context _context = null;
    boolean _hasChecked = false;
    private ProgressDialog mProgressDialog;

    private ViewService(Context context) {
        _context = context;
        mProgressDialog = new ProgressDialog(_context);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Goes through the no-argument accessor, so it depends on the instance already existing.
     */
    static public void loadImage(ImageView imageView, String url) {
        shared()._imageLoadTool.loadImage(imageView, url);
    }

    static public ViewService shared() {
        return _service;
    }

    static public ViewService shared(Context context) {
        if (_service == null) {
            _service = new ViewService(context);
            // Only the first call builds anything; later contexts are ignored.
            _service._imageLoadTool = new ImageLoadTool();
        }
        return _service;
    }

    /**
     * Built on the caller's context rather than the stored one.
     */
    public void alert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    public void checkAppUpdate(Context context) {
        if (_hasChecked)
            return;
    }

    public Context context() {
        return _context;
    }

    public ImageLoadTool imageLoadTool() {
        return _imageLoadTool;
    }

    public Resources resources() {
        return _context.getResources();
    }

    /**
     * A network error shows a fixed connection message. Any other code shows the message taken
     * from the JSON, and only when it is non-empty.
     */
    public void showErrorMsg(int errorCode, JSONObject jsonObject) {
        // NETWORK_ERROR: the server could not be reached
        if (errorCode == NetworkService.NETWORK_ERROR) {
            Global.toastMiddle(_context, "连接服务器失败，请检查网络或稍后重试");
        } else {
            String errorMsg = Global.getErrorMsg(jsonObject);
            if (!errorMsg.isEmpty()) {
                Global.toastMiddle(_context, errorMsg);
            }
        }
    }

    public void showProgressBar(boolean isShow) {
        if (isShow) {
            mProgressDialog.show();
        } else {
            // hide() keeps the single dialog so it can be shown again.
            mProgressDialog.hide();
        }
    }

}
