package pl.droidsonroids.gif;

class InvalidateTask implements Runnable {
    final GifDrawable drawable;

    InvalidateTask(GifDrawable animatedDrawable) {
        this.drawable = animatedDrawable;
    }

    public void run() {
        // Invalidates only while the drawable runs; otherwise it does nothing.
        if (this.drawable.mIsRunning) {
            this.drawable.invalidateSelf();
        }
    }
}
