package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ActivityCompat of the support library v4 later than the served r7, whose class of
 * this name lacks startActivityForResult(activity, intent, requestCode, options); this one takes
 * its place on the class path.
 */
public class ActivityCompat {

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
