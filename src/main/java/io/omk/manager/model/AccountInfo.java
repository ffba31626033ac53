package io.omk.manager.model;

import android.content.Context;
import android.util.Base64;

import io.omk.manager.common.DataService;
import io.omk.manager.util.PreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The logged-in account. The UserObject is kept in memory and, serialized and Base64-encoded,
 * under the "account" key of PreferenceUtil's "values" file, so it survives a restart.
 */
public class AccountInfo {

    private static UserObject _user = null;

    /**
     * The logged-in user, or null before loadAccount or saveAccount, and after setUser(null).
     */
    public static UserObject user() {
        return _user;
    }

    public static void setUser(UserObject user) {
        _user = user;
    }

    /**
     * Reads the saved user into user() and returns it. With no saved account (or one that can no
     * longer be read) it returns a new UserObject, whose id is "", and user() is left as it is.
     */
    public static UserObject loadAccount(Context context) {
        String data = PreferenceUtil.getEditStringPreference(context, "account");
        if (!data.isEmpty()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
                _user = (UserObject) in.readObject();
                in.close();
                return _user;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new UserObject();
    }

    public static void saveAccount(Context context, UserObject user) {
        _user = user;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(user);
            out.close();
            PreferenceUtil.editStringPreference(context, "account", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept across logouts, to know who logged in last.
     */
    public static void saveReloginInfo(Context context, String email, String id) {
        PreferenceUtil.editStringPreference(context, "reloginEmail", email);
        PreferenceUtil.editStringPreference(context, "reloginId", id);
    }

    /**
     * Forgets the saved account and the access token, so the next start goes to login. user() is
     * cleared separately with setUser(null).
     */
    public static void loginOut(Context context) {
        PreferenceUtil.editStringPreference(context, "account", "");
        DataService.shared().setAccessToken("");
    }
}
