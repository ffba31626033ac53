package pl.droidsonroids.gif;

import android.graphics.Bitmap;

/**
 * Stand-in for android-gif-drawable's handle on a native GIF decoder, with only the calls that the
 * tasks of this package make (render a frame into the buffer, returning its delay shifted left by
 * one with a flag in bit 0; reset; stop; seek then render). Nothing implements it: no GIF is
 * decoded here.
 */
interface GifInfoHandle {
    long a(Bitmap buffer);

    void b();

    void c();

    void a(int position, Bitmap buffer);
}
