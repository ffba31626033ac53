package io.omk.manager.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementations receive parsed JSON responses and requests named by URL and tag.
 */
public interface NetworkCallback {
    public void parseJson(int code, JSONObject json, String tag, int httpcode, Object o) throws JSONException;

    public void getNetwork(String url, String tag);
}
