package pl.droidsonroids.gif;

import android.graphics.Bitmap;

/**
 * Stand-in for android-gif-drawable's handle on a native GIF decoder, with only the calls that the
 * tasks of this package make (render a frame into the buffer, returning its delay shifted left by
 * one with a flag in bit 0; restore and save the remainder of the current frame's delay; seek then
 * render). Nothing implements it: no GIF is decoded here.
 */
interface GifInfoHandle {
    long renderFrame(Bitmap buffer);

    void restoreRemainder();

    void saveRemainder();

    void seekToTime(int position, Bitmap buffer);
}
