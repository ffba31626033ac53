package io.omk.manager.common;

import android.content.Context;

import java.io.File;

/**
 * The login background photo: its address, its title and the file it is cached in.
 */
public class LoginBackground$PhotoItem {
    private final String url;
    private final String title;

    public LoginBackground$PhotoItem(String url, String title) {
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
