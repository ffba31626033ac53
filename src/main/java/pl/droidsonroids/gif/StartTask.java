package pl.droidsonroids.gif;

class StartTask implements Runnable {
    final GifDrawable drawable;

    StartTask(GifDrawable animatedDrawable) {
        this.drawable = animatedDrawable;
    }

    public void run() {
        // restoreRemainder() runs before the render task is handed to the executor, so the render
        // task always sees its effect.
        this.drawable.mNativeInfoHandle.restoreRemainder();
        this.drawable.mExecutor.execute(this.drawable.mRenderTask);
    }
}
