/*
 * Starts FeedbackActivity_ for a result through the caller that created the builder.
 * startForResult tries the support fragment first, then the platform fragment, then the stored
 * context. The intent, lastOptions and context fields are inherited from the superclass.
 */
package io.omk.manager.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class FeedbackActivity_$IntentBuilder_
    extends ActivityIntentBuilder
{

    private Fragment fragment;
    private android.support.v4.app.Fragment fragmentSupport;

    /**
     * Leaves both fragment fields null, so startForResult always takes the context branch.
     */
    public FeedbackActivity_$IntentBuilder_(Context context) {
        super(context, FeedbackActivity_ .class);
    }

    public FeedbackActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), FeedbackActivity_ .class);
        this.fragment = fragment;
    }

    public FeedbackActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), FeedbackActivity_ .class);
        fragmentSupport = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        if (fragmentSupport!= null) {
            // The support fragment call takes no options, so lastOptions is ignored on this path.
            fragmentSupport.startActivityForResult(intent, requestCode);
        } else {
            if (fragment!= null) {
                // lastOptions is passed only from Jelly Bean on; earlier versions launch with just
                // the intent and request code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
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
