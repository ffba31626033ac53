package pl.droidsonroids.gif;

import java.util.Iterator;

class e implements Runnable {
    final b_2 a;

    e(b_2 animatedDrawable) {
        this.a = animatedDrawable;
    }

    public void run() {
        // Calls a() on every entry of j, in the list's iteration order.
        Iterator it = this.a.j.iterator();
        while (it.hasNext()) {
            ((a_2) it.next()).a();
        }
    }
}
