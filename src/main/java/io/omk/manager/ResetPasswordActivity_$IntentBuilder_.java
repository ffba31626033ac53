/*
 * Builds the intent that opens ResetPasswordActivity_ and launches it from whichever caller the
 * builder was made with: a support fragment, a platform fragment or a plain context. Each
 * constructor sets at most one fragment field, and startForResult checks them in that order. The
 * intent and lastOptions fields come from ActivityIntentBuilder.
 */
package io.omk.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class ResetPasswordActivity_$IntentBuilder_
    extends ActivityIntentBuilder
{

    private android.support.v4.app.Fragment fragmentSupport_;
    private Fragment fragment_;

    public ResetPasswordActivity_$IntentBuilder_(Context context) {
        super(context, ResetPasswordActivity_.class);
    }

    public ResetPasswordActivity_$IntentBuilder_(Fragment fragment) {
        // The context comes from the fragment's activity, and the fragment is kept so it receives
        // the result itself.
        super(fragment.getActivity(), ResetPasswordActivity_.class);
        fragment_ = fragment;
    }

    public ResetPasswordActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), ResetPasswordActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        // The support fragment takes priority, then the platform fragment, then the context.
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                // JELLY_BEAN is API 16, the first level whose Fragment.startActivityForResult
                // accepts an options Bundle. Older devices drop lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                // A context that is not an Activity cannot receive a result, so it falls back to
                // startActivity and requestCode is ignored.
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
