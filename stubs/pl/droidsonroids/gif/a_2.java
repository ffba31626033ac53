package pl.droidsonroids.gif;

/**
 * Stand-in for android-gif-drawable's AnimationListener under the name the code calls: a() when an
 * animation loop completes.
 */
public interface a_2 {
    void a();
}
