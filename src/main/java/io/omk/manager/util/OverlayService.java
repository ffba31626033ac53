package io.omk.manager.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that the wardrobe (ClothShowActivity) stops whenever it shows its clothes; no screen
 * starts it or binds to it, so it does no work of its own.
 */
public class OverlayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
