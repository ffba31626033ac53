package io.omk.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.b.ah;
import android.support.v4.b.m;

import c.a.a.a.a_2;

public class ResetPasswordActivity_$IntentBuilder_
    extends a_2
{

    private ah fragmentSupport_;
    private Fragment fragment_;

    public ResetPasswordActivity_$IntentBuilder_(Context context) {
        super(context, ResetPasswordActivity_.class);
    }

    public ResetPasswordActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), ResetPasswordActivity_.class);
        fragment_ = fragment;
    }

    public ResetPasswordActivity_$IntentBuilder_(ah fragment) {
        super(fragment.getActivity(), ResetPasswordActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    m.a(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= 16) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

}
