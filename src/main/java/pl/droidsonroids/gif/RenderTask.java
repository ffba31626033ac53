/*
 * Renders the drawable's next frame into its buffer on the executor, then reschedules itself after
 * the frame delay and posts one invalidation, for as long as the drawable runs.
 */
package pl.droidsonroids.gif;

import java.util.concurrent.TimeUnit;

class RenderTask implements Runnable {
    final GifDrawable drawable;

    RenderTask(GifDrawable animatedDrawable) {
        this.drawable = animatedDrawable;
    }

    public void run() {
        if (this.drawable.mIsRunning) {
            long renderFrame = this.drawable.mNativeInfoHandle.renderFrame(this.drawable.mBuffer);
            // The value packs two fields: the bits above bit 0 are the delay in milliseconds, and
            // bit 0 asks for listener notification.
            int i = (int) (renderFrame >> 1);
            if (((int) (1 & renderFrame)) == 1 && !this.drawable.mListeners.isEmpty()) {
                this.drawable.scheduleSelf(this.drawable.mNotifyListenersTask, 0);
            }
            // A negative delay stops the loop: nothing is rescheduled and no invalidation is posted.
            if (i >= 0) {
                this.drawable.mExecutor.schedule(this, (long) i, TimeUnit.MILLISECONDS);
                // Removing any pending invalidation first keeps at most one queued.
                this.drawable.unscheduleSelf(this.drawable.mInvalidateTask);
                this.drawable.scheduleSelf(this.drawable.mInvalidateTask, 0);
            }
        }
    }
}
