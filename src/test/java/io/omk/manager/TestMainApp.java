package io.omk.manager;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for each test and uses this one in MainApp's place: the
 * app's singletons are cleared first, so that each test starts as a fresh install does.
 */
public class TestMainApp extends MainApp {

    @Override
    public void onCreate() {
        clear("io.omk.manager.common.ViewService", "_service");
        clear("io.omk.manager.common.Loader", "_loader");
        clear("io.omk.manager.common.Device", "device");
        clear("io.omk.manager.common.DataService", "_service");
        clear("io.omk.manager.common.network.NetworkService", "_service");
        clear("io.omk.manager.model.AccountInfo", "_user");
        clear("android.support.v4.content.LocalBroadcastManager", "mInstance");
        super.onCreate();
    }

    static void clear(String type, String field) {
        try {
            Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
