/*
 * Sends Get, Post, Put or Delete requests through one lazily created singleton and hands each JSON
 * reply or failure to a Callback. load builds a tag from the URL and the params, marks that tag
 * busy in mUpdating, and ignores further calls with the same tag until one of the response
 * handlers clears the mark. A successful reply must carry an integer "code"; code 1000 also opens
 * LoginActivity before the callback runs. If parsing or the callback throws, the handler hides the
 * progress bar, logs the exception and shows an error message.
 */
package io.omk.manager.common.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.omk.manager.LoginActivity;
import io.omk.manager.R;
import io.omk.manager.common.Global;
import io.omk.manager.common.ViewService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class NetworkService {
    public static final int NETWORK_ERROR = -1;

    private static NetworkService _service = null;
    Context appContext;

    private NetworkService(Context context) {
        client = new AsyncHttpClient();
        appContext = context;
    }

    /**
     * This is not synchronized. The first call takes appContext from ViewService's context at that
     * moment, and every later call reuses it.
     */
    public static NetworkService shared() {
		if (_service == null) {
            _service = new NetworkService(ViewService.shared().context());
        }
        return _service;
	}

    public enum Request {
        Get,
        Post,
        Put,
        Delete
    }

    public interface Callback {
        public void parseJson(int code, JSONObject json) throws JSONException;
    }

    /**
     * Maps each tag to a Boolean: true while its request is in flight, false once a handler has
     * run. Entries are never removed.
     */
    HashMap mUpdating = new HashMap();
    final AsyncHttpClient client;
    /**
     * Sends a request unless an identical one is still running.
     *
     * @param url request address
     * @param p set NULL if get method
     * @param eRequest Get, Post, Put or Delete
     * @param callback receives the response code and JSON
     */
    public void load(final String url, final RequestParams p, final Request eRequest, final Callback callback) {
        Log.d("", "url " + eRequest + " " + url.split("\\?")[0]);
        // For example, a Get of "a?b" with null params gets the tag "a?b". A Post to the same URL
        // whose params hash to 42 gets "a?b42", so the two calls do not block each other.
        final String tag = url + (p != null ? p.hashCode() : "");

        // A duplicate call is only logged, and its callback never runs.
        if (mUpdating.containsKey(tag) && ((Boolean) mUpdating.get(tag))) {
            Log.d("", "url#" + (p == null ? "get " : "post ") + url.split("\\?")[0]);
        } else {
            mUpdating.put(tag, true);

            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                    try {
                        // Failures reach the callback with code NETWORK_ERROR.
                        callback.parseJson(NETWORK_ERROR, new JSONObject());
                    } catch (Exception ex) {
                        ViewService.shared().showProgressBar(false);
                        Global.exceptionLog(ex);
                        Global.toastMiddle(ViewService.shared().context(), R.string.error_common);
                    }
                    // Each handler resets the flag after the callback so the same request can be
                    // sent again. onFinish leaves the flag untouched.
                    mUpdating.put(tag, false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
                    try {
                        callback.parseJson(NETWORK_ERROR, json);
                    } catch (Exception ex) {
                        ViewService.shared().showProgressBar(false);
                        Global.exceptionLog(ex);
                        Global.showNetworkError(ViewService.shared().context(), json);
                    }
                    mUpdating.put(tag, false);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                    try {
                        // A reply without "code" throws JSONException. The catch below handles it,
                        // and the callback is skipped.
                        int code = json.getInt("code");
                        if (code == 1000) {
                            // FLAG_ACTIVITY_NEW_TASK is needed because appContext may not be an
                            // Activity. The reply still reaches the callback afterwards.
                            appContext.startActivity(new Intent(appContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        callback.parseJson(code, json);
                    } catch (Exception ex) {
                        ViewService.shared().showProgressBar(false);
                        Global.exceptionLog(ex);
                        Global.showNetworkError(ViewService.shared().context(), json);
                    }
                    mUpdating.put(tag, false);
                }
            };
			// Get and Delete ignore p, so for them p only changes the tag.
			switch (eRequest) {
            case Get:
                client.get(url, handler);
                break;
			case Post:
                client.post(url, p, handler);
				break;
                case Put:
                    client.put(url, p, handler);
                    break;
                case Delete:
                    client.delete(url, handler);
                    break;
			default:
				break;
			}
		}
	}
}
