package android.support.v4.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ActivityCompat (support library v4, later than the served r7) under the name the
 * code calls: a(...) is startActivityForResult(activity, intent, requestCode, options).
 */
public class m {

    public static void a(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
