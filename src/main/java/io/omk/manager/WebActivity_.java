/*
 * Extends WebActivity to fill its url field from intent extras and to bind progressBar and webView
 * once a layout is set, then calls init(). onCreate registers this activity on its own view-change
 * notifier and injects extras before super.onCreate runs. setContentView then fires the notifier,
 * which leads to onViewChanged, so url is already set when init() runs. The two menu items are
 * routed to action_browser and action_copy.
 */
package io.omk.manager;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_ extends WebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so view-change events for this activity reach only
     * listeners registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String URL_EXTRA = "url";

    public WebActivity_()
    {
    }

    /**
     * registerOnViewChangedListener adds this activity to whichever notifier is current, which
     * onCreate has just made onViewChangedNotifier_.
     */
    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * url is overwritten only when the key is present, so an intent without it leaves the previous
     * value in place.
     */
    private void injectExtras_()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey(URL_EXTRA))
                url = bundle.getString(URL_EXTRA);
        }
    }

    public static WebActivity_$IntentBuilder_ intent(Fragment fragment)
    {
        return new WebActivity_$IntentBuilder_(fragment);
    }

    public static WebActivity_$IntentBuilder_ intent(Context context)
    {
        return new WebActivity_$IntentBuilder_(context);
    }

    public static WebActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment)
    {
        return new WebActivity_$IntentBuilder_(supportFragment);
    }

    public void onCreate(Bundle bundle)
    {
        // The notifier swap must wrap init_ so registration lands on this instance's notifier.
        // Restoring the previous notifier before setContentView keeps other objects from
        // registering here later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_web);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The back-key handling applies only below SDK level 5; on newer levels the key goes straight
     * to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press, not auto-repeats, calls onBackPressed,
        // and the event still goes on to super.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the two known item ids are reported handled here; any other id gets super's answer.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
        default:
            handled = super.onOptionsItemSelected(item);
            break;

        case R.id.action_browser: 
            action_browser();
            handled = true;
            break;

        case R.id.action_copy: 
            action_copy();
            handled = true;
            break;
        }
        return handled;
    }

    /**
     * Both view fields are assigned before init() runs, so init can use either one; a missing id
     * leaves that field null.
     */
    public void onViewChanged(HasViews hasViews)
    {
        progressBar = (ProgressBar)hasViews.findViewById(R.id.progressBar);
        webView = (WebView)hasViews.findViewById(R.id.webView);
        init();
    }

    /**
     * Every setContentView overload notifies, so setting a new layout rebinds both views and runs
     * init() again.
     */
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A new intent re-reads the url extra but does not call init() again.
     */
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        injectExtras_();
    }
}
