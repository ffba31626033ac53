/*
 * Builds the Intent that starts WebActivity_ and launches it from a Context, a platform Fragment
 * or a support Fragment. url() stores the page address under the key WebActivity_ reads back.
 * startForResult picks a launcher in priority order, and for a plain non-Activity context it
 * starts without a result.
 */
package io.omk.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class WebActivity_$IntentBuilder_ extends ActivityIntentBuilder
{

    /**
     * At most one of the two fragment fields is set, by the fragment constructors; startForResult
     * checks which one it is.
     */
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public WebActivity_$IntentBuilder_(Context context)
    {
        super(context, WebActivity_.class);
    }

    public WebActivity_$IntentBuilder_(Fragment fragment)
    {
        super(fragment.getActivity(), WebActivity_.class);
        fragment_ = fragment;
    }

    public WebActivity_$IntentBuilder_(android.support.v4.app.Fragment supportFragment)
    {
        super(supportFragment.getActivity(), WebActivity_.class);
        fragmentSupport_ = supportFragment;
    }

    /**
     * A support fragment is tried first, then a platform fragment, then an Activity context. On
     * API 16 and up, lastOptions travels with the intent; below that the options overload is
     * skipped. For any other context, requestCode is ignored.
     */
    public void startForResult(int requestCode)
    {
        if (fragmentSupport_ != null)
            fragmentSupport_.startActivityForResult(intent, requestCode);
        else
        if (fragment_ != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            else
                fragment_.startActivityForResult(intent, requestCode);
        } else
        if (context instanceof Activity)
        {
            ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
        } else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
        }
    }

    /**
     * Returns this builder for chaining; WebActivity_.injectExtras_ reads the value from the same
     * URL_EXTRA key.
     */
    public WebActivity_$IntentBuilder_ url(String url)
    {
        return (WebActivity_$IntentBuilder_)super.extra(WebActivity_.URL_EXTRA, url);
    }
}
