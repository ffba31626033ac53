/*
 * Extends EntranceActivity with view binding from the AndroidAnnotations API. It loads the
 * entrance animation, sets the activity_entrance layout, then looks up title and image and calls
 * init. This order matters: init uses all three fields, so it may run only from onViewChanged
 * after setContentView. The static intent methods return builders that launch this class.
 */
package io.omk.manager;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EntranceActivity_
        extends EntranceActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that init_ registers the listener on it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the overridden setContentView, which in turn runs init.
        setContentView(R.layout.activity_entrance);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting the content view again re-binds the views and runs
        // init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded before the layout is set, so entrance is ready when init attaches its listener.
        entrance = AnimationUtils.loadAnimation(this, R.anim.logo);
    }

    @Override
    public void onViewChanged(HasViews view) {
        title = ((TextView) view.findViewById(R.id.title));
        image = ((ImageView) view.findViewById(R.id.image));
        init();
    }

    public static EntranceActivity_$IntentBuilder_ intent(Context context) {
        return new EntranceActivity_$IntentBuilder_(context);
    }

    public static EntranceActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new EntranceActivity_$IntentBuilder_(fragment);
    }

    public static EntranceActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EntranceActivity_$IntentBuilder_(supportFragment);
    }

}
