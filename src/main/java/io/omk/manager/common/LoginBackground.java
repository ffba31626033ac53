package io.omk.manager.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps which login background photo is cached; UpdateService refreshes it from the server.
 */
public class LoginBackground {
    private final SharedPreferences preferences;

    public LoginBackground(Context context) {
        preferences = context.getSharedPreferences("login_background", Context.MODE_PRIVATE);
    }

    public LoginBackground$PhotoItem getPhoto() {
        return new LoginBackground$PhotoItem(preferences.getString("url", ""), preferences.getString("title", ""));
    }

    public void setPhoto(LoginBackground$PhotoItem photo) {
        preferences.edit().putString("url", photo.getUrl()).putString("title", photo.getTitle()).apply();
    }
}
