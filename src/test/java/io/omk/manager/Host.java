package io.omk.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import io.omk.manager.common.network.NetworkService;
import io.omk.manager.datepicker.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;
import java.util.function.Predicate;

/**
 * Does the phone's part for the launcher and the tests: starts the activities the app asks for,
 * runs the main looper while the server answers, returns results to the caller when a screen
 * finishes, and answers the camera and gallery with an image file.
 */
public class Host {
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    final Deque<Intent> intents = new ArrayDeque<>();
    /** The services the app started and has not stopped, by class name. */
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public boolean print;

    public Host() {
        Robolectric.setupContentProvider(stubhost.CalendarProvider.class, "com.android.calendar");
    }
    String lastScreen = "";
    String lastToast;

    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        stack.push(Robolectric.buildActivity(type(intent, Activity.class), intent).setup());
        intents.push(intent);
        show();
        return current();
    }

    static <T> Class<? extends T> type(Intent intent, Class<T> base) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(base);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper for the given time, following the screens the app opens and closes. */
    public void settle(long millis) {
        long patience = System.currentTimeMillis() + 10000;
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            do {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                shadowOf(Looper.getMainLooper()).idle();
                follow();
            } while (requestsInFlight() && System.currentTimeMillis() < patience);
        }
        follow();
    }

    /** Whether the app waits for a server reply: the clock stands still until it comes. */
    static boolean requestsInFlight() {
        try {
            Field shared = NetworkService.class.getDeclaredField("_service");
            shared.setAccessible(true);
            Object service = shared.get(null);
            if (service == null) {
                return false;
            }
            Field updating = NetworkService.class.getDeclaredField("mUpdating");
            updating.setAccessible(true);
            return ((Map<?, ?>) updating.get(service)).containsValue(Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void settle() {
        settle(3000);
    }

    void follow() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<? extends Service> running = services.get(service.getComponent().getClassName());
            if (running == null) {
                running = Robolectric.buildService(type(service, Service.class), service).create();
                services.put(service.getComponent().getClassName(), running);
            }
            running.withIntent(service).startCommand(0, services.size());
        }
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = services.remove(service.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            } else {
                answer(next);
            }
        }
        while (!stack.isEmpty() && (current().isFinishing() || current().isDestroyed())) {
            ActivityController<? extends Activity> done = stack.pop();
            Intent doneIntent = intents.pop();
            int code = shadowOf(done.get()).getResultCode();
            Intent data = shadowOf(done.get()).getResultIntent();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                shadowOf(current()).receiveResult(doneIntent, code, data);
                stack.peek().resume();
            }
            show();
        }
        // A screen that finishes under the top one is destroyed too, as on a phone.
        Iterator<Intent> started = intents.iterator();
        for (Iterator<ActivityController<? extends Activity>> screens = stack.iterator(); screens.hasNext(); ) {
            ActivityController<? extends Activity> screen = screens.next();
            started.next();
            if (screen.get().isFinishing()) {
                screens.remove();
                started.remove();
                screen.pause().stop().destroy();
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (print && toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
    }

    /** The camera, the gallery and the crop screen answer with an image file; a web address is printed. */
    void answer(Intent intent) {
        Activity caller = current();
        String action = String.valueOf(intent.getAction());
        if (action.equals(Intent.ACTION_VIEW)) {
            System.out.println("  opens " + intent.getData());
            return;
        }
        Intent data = new Intent();
        try {
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File file = out != null && "file".equals(out.getScheme()) ? new File(out.getPath())
                    : new File(caller.getCacheDir(), "host-photo-" + System.nanoTime() + ".png");
            writeImage(file);
            data.setData(Uri.fromFile(file));
            if (intent.getBooleanExtra("return-data", false)) {
                // A crop screen asked to return the cropped picture itself.
                data.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, data);
    }

    static void writeImage(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(60, 140, 200));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public View view(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        // A number is the id itself, as a swipe menu numbers its items: the one that shows.
        View view = idName.matches("\\d+") ? find(root(), v -> v.getId() == Integer.parseInt(idName)) : current().findViewById(id);
        if (view == null && ShadowDialog.getLatestDialog() != null) {
            view = ShadowDialog.getLatestDialog().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
        }
        return view;
    }

    public void click(String idName) {
        view(idName).performClick();
        settle();
    }

    /** Taps the options menu item with this id name. */
    public void menu(String idName) {
        shadowOf(current()).clickMenuItem(app().getResources().getIdentifier(idName, "id", app().getPackageName()));
        settle();
    }

    /** The text that the view with this id name shows. */
    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /**
     * Taps row or cell n of the list, grid or RecyclerView with this id name, or turns its
     * ViewPager to page n, its Spinner to choice n or its WheelView to position n.
     */
    public void item(String idName, int n) {
        View view = view(idName);
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(n);
        } else if (view instanceof ViewPager) {
            ((ViewPager) view).setCurrentItem(n);
        } else if (view instanceof WheelView) {
            ((WheelView) view).setCurrentItem(n);
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getOnItemClickListener() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(cell(list, n), n, list.getItemIdAtPosition(n));
        } else {
            cell(view, n).performClick();
        }
        settle();
    }

    /** Presses row or cell n of the list or grid with this id name long. */
    public void longPress(String idName, int n) {
        cell(view(idName), n).performLongClick();
        settle();
    }

    /** Swipes row n of the list with this id name to the left, as a finger does. */
    public void swipe(String idName, int n) {
        View list = view(idName);
        View row = cell(list, n);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float x = list.getWidth() * (0.8f - 0.3f * i);
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, actions[i], x, y, 0));
        }
        settle();
    }

    /** Row or cell n of a list, grid or other group of views. */
    static View cell(View group, int n) {
        int first = group instanceof AdapterView ? ((AdapterView<?>) group).getFirstVisiblePosition() : 0;
        return ((ViewGroup) group).getChildAt(n - first);
    }

    /** Taps the visible view that shows this text, on the dialog that shows or else on the screen. */
    public void tap(String text) {
        View view = find(root(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        if (view == null) {
            throw new IllegalArgumentException("no view shows " + text + " on " + current().getClass().getSimpleName());
        }
        // A list item goes to its list; any other view to the first that takes a tap, itself or a parent.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            } else if (v.hasOnClickListeners() || v.getParent() == null) {
                v.performClick();
                break;
            }
        }
        settle();
    }

    /** The dialog's window while one shows, else the screen's. */
    View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : current().getWindow()).getDecorView();
    }

    /** The first view under root that shows and passes the test. */
    static View find(View root, Predicate<View> test) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the app again from its icon, on the same install, after its screens are closed. */
    public Activity relaunch() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
            intents.pop();
        }
        return launch();
    }

    /** Turns the phone's network off or back on. */
    public void network(boolean on) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        settle(200);
    }

    public void back() {
        current().onBackPressed();
        settle();
    }

    /** The screen's class and the texts of its visible views, and of a dialog that shows. */
    public String screen() {
        StringBuilder out = new StringBuilder(current().getClass().getName()).append('\n');
        texts(current().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  [dialog]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (text.getText().length() > 0 && text.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod) {
                shown = shown.toString().replaceAll(".", "•");
            }
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    void show() {
        if (!print || stack.isEmpty()) {
            return;
        }
        String screen = screen();
        if (!screen.equals(lastScreen)) {
            System.out.print(screen);
            lastScreen = screen;
        }
    }

    public void savePng(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
