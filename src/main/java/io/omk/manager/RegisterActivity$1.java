/*
 * Click handler that shows the first password field as plain text and swaps both eye icons to the
 * visible state; only editPassword changes, not editPassword2.
 */
package io.omk.manager;

import android.view.View;

import io.omk.manager.common.Global;

class RegisterActivity$1 implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterActivity$1(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.invisibleImgViewInRegister.setImageResource(R.drawable.eye_off);
        this.activity.visibleImgViewInRegister.setImageResource(R.drawable.visible_selected);
        Global.isShowPSW(true, this.activity.editPassword);
    }
}
