package pl.droidsonroids.gif;

import java.util.concurrent.TimeUnit;

class d implements Runnable {
    final b_2 a;

    d(b_2 animatedDrawable) {
        this.a = animatedDrawable;
    }

    public void run() {
        if (this.a.d) {
            long renderFrame = this.a.i.a(this.a.h);
            // The result packs a flag in bit 0 and a delay in ms above it. For example, 201 gives
            // a delay of 100 ms with the flag set.
            int i = (int) (renderFrame >> 1);
            if (((int) (1 & renderFrame)) == 1 && !this.a.j.isEmpty()) {
                this.a.scheduleSelf(this.a.p, 0);
            }
            // A negative delay stops the loop: nothing is rescheduled and n is not posted.
            if (i >= 0) {
                this.a.c.schedule(this, (long) i, TimeUnit.MILLISECONDS);
                this.a.unscheduleSelf(this.a.n);
                this.a.scheduleSelf(this.a.n, 0);
            }
        }
    }
}
