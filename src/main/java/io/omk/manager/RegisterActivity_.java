/*
 * Subclass of RegisterActivity that supplies view binding. During onCreate it registers itself for
 * view-change notification and inflates activity_register. It then looks up each view, attaches
 * the click listeners and calls init. It also offers static intent builders for starting the
 * screen from a context or a fragment.
 */
package io.omk.manager;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import io.omk.manager.common.LoginEditText;

public final class RegisterActivity_
    extends RegisterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; calling notifyViewChanged on it calls onViewChanged once a content
     * view has been set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static RegisterActivity_$IntentBuilder_ intent(Context context) {
        return new RegisterActivity_$IntentBuilder_(context);
    }

    public static RegisterActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new RegisterActivity_$IntentBuilder_(fragment);
    }

    public static RegisterActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RegisterActivity_$IntentBuilder_(supportFragment);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and super.onCreate run, so the
        // listener that init_ registers lands on this instance's notifier; the previous notifier
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call comes last because its override triggers onViewChanged, which binds the views
        // and calls init; nothing may use the view fields before this point.
        setContentView(R.layout.activity_register);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5, a first, non-repeated back key press is routed to onBackPressed
        // so that the login redirect still happens.
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after inflating, so the views are bound again
        // whenever the content changes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editPassword = ((LoginEditText) hasViews.findViewById(R.id.editPassword));
        invisibleLayoutInRegister = ((LinearLayout) hasViews.findViewById(R.id.invisibleLayoutInRegister));
        visibleImgViewInRegister = ((ImageView) hasViews.findViewById(R.id.visibleImgViewInRegister));
        registerButton = hasViews.findViewById(R.id.registerButton);
        invisibleImgViewInRegister = ((ImageView) hasViews.findViewById(R.id.invisibleImgViewInRegister));
        userRule = ((TextView) hasViews.findViewById(R.id.userRule));
        editPassword2 = ((LoginEditText) hasViews.findViewById(R.id.editPassword2));
        userIcon = ((ImageView) hasViews.findViewById(R.id.userIcon));
        visibleLayoutInRegister = ((LinearLayout) hasViews.findViewById(R.id.visibleLayoutInRegister));
        checkBox = ((ImageView) hasViews.findViewById(R.id.checkBox));
        // Listeners are attached only when the view exists in the layout, but init still expects
        // editPassword, editPassword2, both eye layouts and registerButton to be present.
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
        // init runs last, after every field above has been assigned.
        init();
    }

}
