package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Stand-in for android-gif-drawable's GifDrawable, with only the fields that the tasks of this
 * package read: the executor, whether it runs, the frame buffer, the decoder handle, the listeners
 * and the tasks it posts. Nothing makes one: no GIF is decoded here.
 */
public abstract class GifDrawable extends Drawable {
    ScheduledThreadPoolExecutor mExecutor;
    volatile boolean mIsRunning;
    Bitmap mBuffer;
    GifInfoHandle mNativeInfoHandle;
    ConcurrentLinkedQueue<AnimationListener> mListeners;
    Runnable mInvalidateTask;
    Runnable mRenderTask;
    Runnable mNotifyListenersTask;
}
