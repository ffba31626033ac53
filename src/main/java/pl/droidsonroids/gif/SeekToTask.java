package pl.droidsonroids.gif;

class SeekToTask implements Runnable {
    final GifDrawable drawable;
    final int position;

    SeekToTask(GifDrawable animatedDrawable, int i) {
        this.drawable = animatedDrawable;
        this.position = i;
    }

    public void run() {
        // Seeks to the position given at construction into the buffer, then posts the
        // invalidation with no delay.
        this.drawable.mNativeInfoHandle.seekToTime(this.position, this.drawable.mBuffer);
        this.drawable.scheduleSelf(this.drawable.mInvalidateTask, 0);
    }
}
