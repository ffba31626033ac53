package b.a.a;

import android.app.Application;

/**
 * Stand-in for the start-up SDK (an update service) that MainApp starts with a(application), under
 * the name the code calls: does nothing.
 */
public class a_2 {

    public static void a(Application application) {
    }
}
