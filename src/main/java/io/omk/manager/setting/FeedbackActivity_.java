/*
 * Extends FeedbackActivity to bind its text fields and menu actions once the layout is set.
 * onCreate runs init_ and the parent's onCreate between two OnViewChangedNotifier.replaceNotifier calls, then sets
 * activity_feedback. Each setContentView overload passes this activity to
 * onViewChangedNotifier_.notifyViewChanged, and onViewChanged fills title and content before it calls init. The
 * options menu comes from menu_feedback, and the static intent methods return a builder for
 * starting this screen.
 */
package io.omk.manager.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import io.omk.manager.R;

public final class FeedbackActivity_
    extends FeedbackActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned object goes back to OnViewChangedNotifier.replaceNotifier after super.onCreate, so only init_ and the
        // parent's onCreate run between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_feedback);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The items are inflated before the parent's method runs, and the parent's return value
        // decides whether the menu is shown.
        inflater.inflate(R.menu.menu_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((EditText) hasViews.findViewById(R.id.title));
        content = ((EditText) hasViews.findViewById(R.id.content));
        // init runs only after both fields are assigned, so it can read title and content.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static FeedbackActivity_$IntentBuilder_ intent(Context context) {
        return new FeedbackActivity_$IntentBuilder_(context);
    }

    public static FeedbackActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new FeedbackActivity_$IntentBuilder_(fragment);
    }

    public static FeedbackActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FeedbackActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The finish action and home are handled here and return true; all other items go to the
        // parent.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.action_finish:
                action_finish();
                break;
            case android.R.id.home:
                back();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

}
