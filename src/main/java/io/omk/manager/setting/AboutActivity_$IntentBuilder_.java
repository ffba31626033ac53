/*
 * Starts AboutActivity_ for a result through whichever caller created the builder. Each
 * constructor records its caller, and startForResult checks them in order: support fragment, then
 * platform fragment, then the context. The intent, lastOptions and context fields come from the
 * superclass.
 */
package io.omk.manager.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class AboutActivity_$IntentBuilder_
    extends ActivityIntentBuilder
{

    private Fragment fragment;
    private android.support.v4.app.Fragment fragmentSupport;

    public AboutActivity_$IntentBuilder_(Context context) {
        super(context, AboutActivity_ .class);
    }

    /**
     * The fragment's activity serves as the context, and the fragment is kept so that
     * startForResult sends the launch through it.
     */
    public AboutActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), AboutActivity_ .class);
        this.fragment = fragment;
    }

    public AboutActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), AboutActivity_ .class);
        fragmentSupport = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        if (fragmentSupport!= null) {
            fragmentSupport.startActivityForResult(intent, requestCode);
        } else {
            if (fragment!= null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                // A Context that is not an Activity cannot receive a result, so the request code
                // is dropped here, and lastOptions is passed only on Jelly Bean or later.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode , lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

}
