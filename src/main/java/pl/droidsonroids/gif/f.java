package pl.droidsonroids.gif;

class f implements Runnable {
    final b_2 a;

    f(b_2 animatedDrawable) {
        this.a = animatedDrawable;
    }

    public void run() {
        // i.b() runs before o is handed to executor c, so o always sees its effect.
        this.a.i.b();
        this.a.c.execute(this.a.o);
    }
}
