/*
 * A two-state toggle view built from an inflated layout: two oval backgrounds stacked under a
 * sliding circle, plus a title label. The constructor reads three styled attributes, resolves the
 * off and on drawables by name, builds two reusable 250 ms slide animators, and pins the views to
 * the initial state through setState. A click on the container calls setChecked(!checked, true),
 * which slides the circle and crossfades the ovals. The field checked and the _crossFadeRunning
 * flag carry state between calls, and they block a new transition while a slide or fade is still
 * running.
 */
package io.omk.manager.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.omk.manager.R;

public class OMKSwitch extends RelativeLayout implements View.OnClickListener {
    // ui
    FrameLayout layout;
    /**
     * Only one oval stays visible once a crossfade finishes, because the view that fades out is
     * set to GONE.
     */
    View background_oval_off;
    View background_oval_on;
    View toggleCircle;
    TextView textView;

    // animation
    private ObjectAnimator _oaLeft;
    /**
     * _oaLeft moves the circle from dimen / 2 to 0 (the off position). _oaRight moves it from 0 to
     * dimen / 2. Both are built once and reused, and their isRunning state gates setChecked.
     */
    private ObjectAnimator _oaRight;
    /**
     * Pixel size of omk_circle_d. The circle travels half of it, using integer division, so a
     * value of 45 gives a travel of 22 px.
     */
    int dimen;

    // val
    Boolean _crossFadeRunning = false;
    boolean checked = false;

    public OMKSwitch(Context context) {
        this(context, null);
    }
    public OMKSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.omk_switch, this, true);

        // The styleable indices follow the attribute order: switchLabel is the title, switchOffImage
        // the off drawable name and switchOnImage the on drawable name.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OMKSwitch);
        String off = a.getString(R.styleable.OMKSwitch_switchOffImage);
        String on = a.getString(R.styleable.OMKSwitch_switchOnImage);
        String text = a.getString(R.styleable.OMKSwitch_switchLabel);
        a.recycle();

        // ui
        background_oval_off = findViewById(R.id.background_oval_off);
        background_oval_on = findViewById(R.id.background_oval_on);
        toggleCircle = findViewById(R.id.toggle_circle);
        textView = (TextView)findViewById(R.id.switch_title);
        layout = (FrameLayout) findViewById(R.id.lay_container);

        // get image
        if (off != null)
        {
            // The attribute holds a drawable's name rather than a resource reference, so the name
            // is looked up at runtime in the app's own package.
            int resID = getResources().getIdentifier(off , "drawable",  context.getPackageName());
            background_oval_off.setBackground(getResources().getDrawable(resID));
        }
        if (on != null)
        {
            int resID = getResources().getIdentifier(on , "drawable",  context.getPackageName());
            background_oval_on.setBackground(getResources().getDrawable(resID));
        }
        textView.setText(text);
        // A fixed dark gray colour is set here, which overrides any text colour given in the
        // layout.
        textView.setTextColor(Color.parseColor("#FF202020"));

        // Add click listener
        layout.setOnClickListener(this);

        // animation
        // set new toggleCircle X position
        dimen = getResources().getDimensionPixelSize(R.dimen.omk_circle_d);
        // For example, a dimen of 40 px makes the left slide run 20 → 0 and the right slide run 0
        // → 20.
        _oaLeft = ObjectAnimator.ofFloat(toggleCircle, "x", new float[]{dimen / 2, 0f}).setDuration(250);
        _oaRight = ObjectAnimator.ofFloat(toggleCircle, "x", new float[]{0f, dimen / 2}).setDuration(250);

        // init view
        setState();
    }

    /**
     * A duration of 10 or less swaps the views at once. A longer duration fades both views and
     * keeps _crossFadeRunning true until the outgoing view's animation ends.
     */
    private void _crossfadeViews(final View fadeOut, final View fadeIn, int duration) {
        if (duration > 10) {
            _crossFadeRunning = true;  // stop reentry during animation

            // The incoming view starts from fully transparent whatever alpha it was left at, so it
            // does not flash before fading in.
            fadeIn.setAlpha(0f);
            fadeIn.setVisibility(View.VISIBLE);

            // animate the in view to appear
            fadeIn.animate()
                    .alpha(1f)
                    .setDuration(duration)
                    .setListener(null);

            // animate the out view to fade into nothing
            fadeOut.animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The reentry flag is cleared only here, at the end of the outgoing
                            // view's animation.
                            fadeOut.setVisibility(View.GONE);
                            _crossFadeRunning = false;
                        }
                    });
        } else {
            // Just do it fast because they want us to
            fadeIn.setAlpha(1f);
            fadeIn.setVisibility(View.VISIBLE);
            fadeOut.setAlpha(0f);
            fadeOut.setVisibility(View.GONE);
        }
    }

    public boolean isChecked()
    {
        return checked;
    }
    @Override
    public void onClick(View v) {
        setChecked(!checked, true);
    }

    public void setChecked(boolean checked)
    {
        setChecked(checked, false);
    }
    /**
     * The call does nothing when the requested state equals the current one. The views are only
     * moved when neither slide animator nor a crossfade is running.
     */
    public void setChecked(boolean checked, boolean animated)
    {
        if (this.checked != checked) {
            if (!_oaLeft.isRunning() && !_oaRight.isRunning() && !_crossFadeRunning) {
                if (animated) {
                    // At this point this.checked still holds the old state. A true value means
                    // turning off: slide left with a 110 ms fade from on to off. Otherwise slide
                    // right with a 200 ms fade from off to on.
                    if (this.checked) {
                        _oaLeft.start();
                        _crossfadeViews(background_oval_on, background_oval_off, 110);
                    } else {
                        _oaRight.start();
                        _crossfadeViews(background_oval_off, background_oval_on, 200);
                    }
                }
                else
                {
                    // Don't animate it ... just totally move to the other side
                    if (checked) {
                        // With no animation the circle jumps straight to its end position, and a
                        // duration of 0 takes the instant branch of _crossfadeViews.
                        toggleCircle.setX(dimen / 2);
                        _crossfadeViews(background_oval_off, background_oval_on, 0);
                    } else {
                        toggleCircle.setX(0);
                        _crossfadeViews(background_oval_on, background_oval_off, 0);
                    }
                }
            }
            this.checked = checked;
        }
    }
    /**
     * Syncs the circle and ovals to checked without animation. The step is skipped in the layout
     * editor preview, where isInEditMode is true.
     */
    public void setState()
    {
        if (! isInEditMode()) {
            if (this.checked) {
                toggleCircle.setX(dimen / 2);
                _crossfadeViews(background_oval_off, background_oval_on, 0);
            } else {
                toggleCircle.setX(0);
                _crossfadeViews(background_oval_on, background_oval_off, 0);
            }
        }
    }
}
