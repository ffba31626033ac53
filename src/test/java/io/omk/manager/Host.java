package io.omk.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.omk.manager.common.network.NetworkService;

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
        View view = current().findViewById(id);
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
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
