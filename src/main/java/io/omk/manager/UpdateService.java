/*
 * Runs one of two network checks per start and ends that start with stopSelf(startId) once the
 * work finishes. With the background extra, it fetches the login photo's details, downloads the
 * image into the photo's cache file only when the URL changed or the file is missing, and then
 * records the photo in LoginBackground. Otherwise it fetches the newest version code and name and
 * toasts whether that code is higher than the installed versionCode. Passing startId means a later
 * start keeps the service alive until its own callback stops it.
 */
package io.omk.manager;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.omk.manager.common.Global;
import io.omk.manager.common.LoginBackground;
import io.omk.manager.common.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Started by the splash with EXTRA_BACKGROUND=true to refresh the cached login background photo,
 * and by the settings with false to check for a newer version and tell the user.
 */
public class UpdateService extends Service {
    /**
     * Boolean intent extra that picks the path; a null intent or a missing extra falls through to
     * the version check.
     */
    public static final String EXTRA_BACKGROUND = "EXTRA_BACKGROUND";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && intent.getBooleanExtra(EXTRA_BACKGROUND, false)) {
            NetworkService.shared().load(Global.HOST + "/api/v1/login_photo.json", null, NetworkService.Request.Get,
                    new NetworkService.Callback() {
                        @Override
                        public void parseJson(int code, JSONObject json) throws JSONException {
                            if (code == 0) {
                                JSONObject photo = json.getJSONObject("photo");
                                // The url is required, since getString throws when it is missing;
                                // the title is optional, since optString gives an empty string
                                // when it is absent.
                                _refreshBackground(new LoginBackground.PhotoItem(photo.getString("url"), photo.optString("title")), startId);
                            } else {
                                // A non-zero server code ends this start and leaves the stored
                                // photo unchanged.
                                stopSelf(startId);
                            }
                        }
                    });
        } else {
            NetworkService.shared().load(Global.HOST + "/api/v1/app_version.json", null, NetworkService.Request.Get,
                    new NetworkService.Callback() {
                        @Override
                        public void parseJson(int code, JSONObject json) throws JSONException {
                            if (code == 0) {
                                _tellVersion(json.getInt("version_code"), json.getString("version_name"));
                            }
                            // Stops whatever the code was; a failed check shows no toast at all.
                            stopSelf(startId);
                        }
                    });
        }
        // If the process is killed, the system does not recreate the service, so an unfinished
        // check is dropped until the next explicit start.
        return START_NOT_STICKY;
    }

    void _tellVersion(int newestCode, String newestName) {
        int currentCode = 0;
        try {
            // If the package lookup fails, currentCode stays 0, so any positive newest code is
            // reported as new. For example, newest 12 against installed 10 shows the new-version
            // toast, and 10 against 10 shows the up-to-date toast.
            currentCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Global.exceptionLog(e);
        }
        Global.toastMiddle(this, newestCode > currentCode ? "发现新版本 " + newestName : "已是最新版本");
    }

    void _refreshBackground(final LoginBackground.PhotoItem photo, final int startId) {
        final LoginBackground loginBackground = new LoginBackground(this);
        final File file = photo.getCacheFile(this);
        // A download is needed when either condition fails: a different URL, or the same URL whose
        // cache file is gone.
        if (photo.getUrl().equals(loginBackground.getPhoto().getUrl()) && file.exists()) {
            stopSelf(startId);
            return;
        }
        // The handler writes the response body into the cache file, and the photo is recorded only
        // on success, so the stored photo changes only after its file has been written.
        new AsyncHttpClient().get(Global.imageURL(photo.getUrl()), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                loginBackground.setPhoto(photo);
                stopSelf(startId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                // A failed download keeps the previously stored photo.
                stopSelf(startId);
            }
        });
    }
}
