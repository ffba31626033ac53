package pl.droidsonroids.gif;

class c_2 implements Runnable {
    final b_2 a;

    c_2(b_2 animatedDrawable) {
        this.a = animatedDrawable;
    }

    public void run() {
        // Invalidates only while the owner's flag d is set; otherwise it does nothing.
        if (this.a.d) {
            this.a.invalidateSelf();
        }
    }
}
