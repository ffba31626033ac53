package pl.droidsonroids.gif;

/**
 * Stand-in for android-gif-drawable's AnimationListener: onAnimationCompleted() when an animation
 * loop completes.
 */
public interface AnimationListener {
    void onAnimationCompleted();
}
