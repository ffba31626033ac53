package pl.droidsonroids.gif;

class SaveRemainderTask implements Runnable {
    final GifDrawable drawable;

    SaveRemainderTask(GifDrawable animatedDrawable) {
        this.drawable = animatedDrawable;
    }

    public void run() {
        // Only forwards to saveRemainder(); this class keeps no state besides the drawable.
        this.drawable.mNativeInfoHandle.saveRemainder();
    }
}
