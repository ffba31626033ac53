package io.omk.manager.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementations receive parsed JSON responses and requests named by URL and type string.
 */
public interface NetworkCallback {
    public void parseJson(int onwhat, JSONObject json, String urlStr, int httpcode, Object o) throws JSONException;

    public void getNetwork(String urlStr, String typeStr);
}
