/*
 * The subclass that is actually launched; the intent builder targets it. It assigns the view
 * fields, attaches the confirm click listener and then calls init. onCreate installs this
 * activity's notifier as the current one while init_ and super.onCreate run, restores the previous
 * notifier, and only then sets the layout. Each setContentView variant notifies after inflating,
 * which runs onViewChanged, so init always runs after the layout exists and the fields are set.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import io.omk.manager.common.LoginEditText;

public final class ResetPasswordActivity_
    extends ResetPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity. It records listeners registered while it is the current notifier
     * and calls them back in notifyViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this the current notifier ensures the registration in init_ is recorded by this
        // activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that objects created later do not register with this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored. Through the override below, this triggers
        // onViewChanged and then init.
        setContentView(R.layout.activity_reset_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so findViewById in onViewChanged
        // finds the new views.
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

    public static ResetPasswordActivity_$IntentBuilder_ intent(Context context) {
        return new ResetPasswordActivity_$IntentBuilder_(context);
    }

    public static ResetPasswordActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new ResetPasswordActivity_$IntentBuilder_(fragment);
    }

    public static ResetPasswordActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ResetPasswordActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed only exists from API 5, so on older platforms the back key is sent to it
        // here. The key event still goes on to super.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        visibleLayoutInResetPassword = ((LinearLayout) hasViews.findViewById(R.id.visibleLayoutInResetPassword));
        configNewPasswordEditText = ((LoginEditText) hasViews.findViewById(R.id.configNewPasswordEditText));
        newPasswordEditText = ((LoginEditText) hasViews.findViewById(R.id.newPasswordEditText));
        confirmButton = hasViews.findViewById(R.id.confirmButton);
        invisibleLayoutInResetPassword = ((LinearLayout) hasViews.findViewById(R.id.invisibleLayoutInResetPassword));
        invisibleImgViewInResetPassword = ((ImageView) hasViews.findViewById(R.id.invisibleImgViewInResetPassword));
        visibleImgViewInResetPassword = ((ImageView) hasViews.findViewById(R.id.visibleImgViewInResetPassword));
        // The null check lets a layout without confirmButton skip the listener instead of
        // throwing.
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPasswordActivity_.this.confirmButton();
                }

            }
            );
        }
        // Runs last, because init uses the layout and image fields assigned above.
        init();
    }

}
