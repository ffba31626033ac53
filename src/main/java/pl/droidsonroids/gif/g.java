package pl.droidsonroids.gif;

class g implements Runnable {
    final b_2 a;

    g(b_2 animatedDrawable) {
        this.a = animatedDrawable;
    }

    public void run() {
        // Only forwards to i.c(); this class keeps no state besides the owner.
        this.a.i.c();
    }
}
