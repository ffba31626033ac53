package pl.droidsonroids.gif;

class h implements Runnable {
    final b_2 b;
    final int a;

    h(b_2 animatedDrawable, int i) {
        this.b = animatedDrawable;
        this.a = i;
    }

    public void run() {
        // Passes the index given at construction together with h, then posts n with no delay.
        this.b.i.a(this.a, this.b.h);
        this.b.scheduleSelf(this.b.n, 0);
    }
}
