package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Stand-in for android-gif-drawable's GifDrawable under the name the code calls, with only the
 * fields that the tasks of this package (c_2, d, e, f, g, h) read: c the executor, d whether it
 * runs, h the frame buffer, i the decoder handle, j the listeners, n, o and p the tasks posted.
 * Nothing makes one: no GIF is decoded here.
 */
public abstract class b_2 extends Drawable {
    ScheduledThreadPoolExecutor c;
    volatile boolean d;
    Bitmap h;
    GifInfoHandle i;
    ConcurrentLinkedQueue<a_2> j;
    Runnable n;
    Runnable o;
    Runnable p;
}
