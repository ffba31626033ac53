package io.omk.manager;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.b.ah;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import c.a.a.b.a_2;
import c.a.a.b.b_2;
import c.a.a.b.c_2;

import io.omk.manager.common.LoginEditText;

public final class ResetPasswordActivity_
    extends ResetPasswordActivity
    implements a_2, b_2
{

    private final c_2 onViewChangedNotifier_ = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        setContentView(2130968693);
    }

    private void init_(Bundle savedInstanceState) {
        c_2.a((b_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((a_2) this);
    }

    public static ResetPasswordActivity_$IntentBuilder_ intent(Context context) {
        return new ResetPasswordActivity_$IntentBuilder_(context);
    }

    public static ResetPasswordActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new ResetPasswordActivity_$IntentBuilder_(fragment);
    }

    public static ResetPasswordActivity_$IntentBuilder_ intent(ah supportFragment) {
        return new ResetPasswordActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (c.a.a.a_2.a() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        visibleLayoutInResetPassword = ((LinearLayout) hasViews.findViewById(R.id.visibleLayoutInResetPassword));
        configNewPasswordEditText = ((LoginEditText) hasViews.findViewById(R.id.configNewPasswordEditText));
        newPasswordEditText = ((LoginEditText) hasViews.findViewById(R.id.newPasswordEditText));
        confirmButton = hasViews.findViewById(R.id.confirmButton);
        invisibleLayoutInResetPassword = ((LinearLayout) hasViews.findViewById(R.id.invisibleLayoutInResetPassword));
        invisibleImgViewInResetPassword = ((ImageView) hasViews.findViewById(R.id.invisibleImgViewInResetPassword));
        visibleImgViewInResetPassword = ((ImageView) hasViews.findViewById(R.id.visibleImgViewInResetPassword));
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPasswordActivity_.this.confirmButton();
                }

            }
            );
        }
        init();
    }

}
