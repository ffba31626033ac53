package io.omk.manager.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Keeps which login background photo is cached; UpdateService refreshes it from the server.
 */
public class LoginBackground {
    private final SharedPreferences preferences;

    public LoginBackground(Context context) {
        preferences = context.getSharedPreferences("login_background", Context.MODE_PRIVATE);
    }

    public PhotoItem getPhoto() {
        return new PhotoItem(preferences.getString("url", ""), preferences.getString("title", ""));
    }

    public void setPhoto(PhotoItem photo) {
        preferences.edit().putString("url", photo.getUrl()).putString("title", photo.getTitle()).apply();
    }

    /**
     * The login background photo: its address, its title and the file it is cached in.
     */
    public static class PhotoItem {
        private final String url;
        private final String title;

        public PhotoItem(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public File getCacheFile(Context context) {
            return new File(context.getFilesDir(), "login_background");
        }
    }
}
