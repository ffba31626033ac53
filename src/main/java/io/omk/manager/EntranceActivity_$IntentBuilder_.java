/*
 * Starts EntranceActivity_ from an Activity context, a platform Fragment or a support Fragment,
 * using the intent and options held by the AndroidAnnotations ActivityIntentBuilder base.
 * startForResult picks the launcher so that the result returns to whichever fragment or activity
 * built the intent.
 */
package io.omk.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class EntranceActivity_$IntentBuilder_ extends ActivityIntentBuilder {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

    public EntranceActivity_$IntentBuilder_(Context context) {
        super(context, EntranceActivity_.class);
    }

    public EntranceActivity_$IntentBuilder_(Fragment fragment) {
        // Uses the fragment's host activity as the context for the intent, and keeps the fragment
        // so the result is delivered to it.
        super(fragment.getActivity(), EntranceActivity_.class);
        fragment_ = fragment;
    }

    public EntranceActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), EntranceActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                // The overload taking options exists only from Jelly Bean on, so older versions
                // drop lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
