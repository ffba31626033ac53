/*
 * Builds the Intent for RegisterActivity_ and starts it from a context, a framework Fragment or a
 * support Fragment. The constructor that is used records where the start came from, and
 * startForResult relies on that so the result returns to the same fragment or activity.
 */
package io.omk.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class RegisterActivity_$IntentBuilder_ extends ActivityIntentBuilder
{

    private Fragment fragment;
    private android.support.v4.app.Fragment fragmentSupport;

    public RegisterActivity_$IntentBuilder_(Context context)
    {
        super(context, io.omk.manager.RegisterActivity_.class);
    }

    public RegisterActivity_$IntentBuilder_(Fragment fragment)
    {
        super(fragment.getActivity(), io.omk.manager.RegisterActivity_.class);
        this.fragment = fragment;
    }

    public RegisterActivity_$IntentBuilder_(android.support.v4.app.Fragment supportFragment)
    {
        super(supportFragment.getActivity(), io.omk.manager.RegisterActivity_.class);
        fragmentSupport = supportFragment;
    }

    public void startForResult(int requestCode)
    {
        // The order of priority is support fragment, then framework fragment, then Activity
        // context; only a non-Activity context starts without a request code, so in that case no
        // result comes back.
        if(fragmentSupport != null)
        {
            fragmentSupport.startActivityForResult(intent, requestCode);
        } else
        if(fragment != null)
        {
            // Launch options are passed only on Jelly Bean and later, where this overload exists.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            else
                fragment.startActivityForResult(intent, requestCode);
        } else
        if(context instanceof Activity)
            ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
        else
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            context.startActivity(intent, lastOptions);
        else
            context.startActivity(intent);
    }
}
