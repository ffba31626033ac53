/*
 * Extends AboutActivity to bind its views and click handlers once the layout is set. onCreate runs
 * init_ and the parent's onCreate between two OnViewChangedNotifier.replaceNotifier calls, then sets activity_about. Every
 * setContentView overload passes this activity to onViewChangedNotifier_.notifyViewChanged. onViewChanged finds
 * the version label, wires the github, update and website views to markCoding, checkUpdate and
 * codingWebsite, and then calls init. The static intent methods return a builder that starts this
 * screen from a Context or from either fragment type.
 */
package io.omk.manager.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import io.omk.manager.R;

public final class AboutActivity_
    extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The object returned here is handed back to OnViewChangedNotifier.replaceNotifier after super.onCreate, so init_ and the
        // parent's onCreate are the only steps that run between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_about);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        version = ((TextView) hasViews.findViewById(R.id.version));
        {
            View view = hasViews.findViewById(R.id.github);
            // If the layout lacks this view, it is skipped instead of failing; the same null check
            // guards the update and website views.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        markCoding();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.update);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        checkUpdate();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.website);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        codingWebsite();
                    }
                });
            }
        }
        // Called last so that init sees version and all click handlers already assigned.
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

    public static AboutActivity_$IntentBuilder_ intent(Context context) {
        return new AboutActivity_$IntentBuilder_(context);
    }

    public static AboutActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new AboutActivity_$IntentBuilder_(fragment);
    }

    public static AboutActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AboutActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled here and reports true; any other item goes to the parent, and the
        // parent's result is returned.
        boolean returnValue = true;
        switch (item.getItemId()) {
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
