package pl.droidsonroids.gif;

import java.util.Iterator;

class NotifyListenersTask implements Runnable {
    final GifDrawable drawable;

    NotifyListenersTask(GifDrawable animatedDrawable) {
        this.drawable = animatedDrawable;
    }

    public void run() {
        // Calls onAnimationCompleted() on every listener, in the list's iteration order.
        Iterator it = this.drawable.mListeners.iterator();
        while (it.hasNext()) {
            ((AnimationListener) it.next()).onAnimationCompleted();
        }
    }
}
