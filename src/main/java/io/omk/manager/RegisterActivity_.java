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
import android.widget.TextView;

import c.a.a.b.a_2;
import c.a.a.b.b_2;
import c.a.a.b.c_2;

import io.omk.manager.common.LoginEditText;

public final class RegisterActivity_
    extends RegisterActivity
    implements a_2, b_2
{

    private final c_2 onViewChangedNotifier_ = new c_2();

    public static RegisterActivity_$IntentBuilder_ intent(Context context) {
        return new RegisterActivity_$IntentBuilder_(context);
    }

    public static RegisterActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new RegisterActivity_$IntentBuilder_(fragment);
    }

    public static RegisterActivity_$IntentBuilder_ intent(ah supportFragment) {
        return new RegisterActivity_$IntentBuilder_(supportFragment);
    }

    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        setContentView(2130968692);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((c.a.a.a_2.a()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        c_2.a((b_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(((a_2) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(((a_2) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(((a_2) this));
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        editPassword = ((LoginEditText) hasViews.findViewById(R.id.editPassword));
        invisibleLayoutInRegister = ((LinearLayout) hasViews.findViewById(R.id.invisibleLayoutInRegister));
        visibleImgViewInRegister = ((ImageView) hasViews.findViewById(R.id.visibleImgViewInRegister));
        registerButton = ((View) hasViews.findViewById(R.id.registerButton));
        invisibleImgViewInRegister = ((ImageView) hasViews.findViewById(R.id.invisibleImgViewInRegister));
        userRule = ((TextView) hasViews.findViewById(R.id.userRule));
        editPassword2 = ((LoginEditText) hasViews.findViewById(R.id.editPassword2));
        userIcon = ((ImageView) hasViews.findViewById(R.id.userIcon));
        visibleLayoutInRegister = ((LinearLayout) hasViews.findViewById(R.id.visibleLayoutInRegister));
        checkBox = ((ImageView) hasViews.findViewById(R.id.checkBox));
        if (userRule != null) {
            userRule.setOnClickListener(new RegisterActivity_$1(this));
        }
        View view = hasViews.findViewById(R.id.backImgView);
        if (view != null) {
            view.setOnClickListener(new RegisterActivity_$2(this));
        }
        if (checkBox != null) {
            checkBox.setOnClickListener(new RegisterActivity_$3(this));
        }
        if (registerButton != null) {
            registerButton.setOnClickListener(new RegisterActivity_$4(this));
        }
        init();
    }

}
