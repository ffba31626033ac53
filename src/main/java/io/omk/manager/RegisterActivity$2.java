/*
 * Click handler that masks the first password field again and puts the eye icons back in the
 * hidden state; editPassword2 is left as it is.
 */
package io.omk.manager;

import android.view.View;

import io.omk.manager.common.Global;

class RegisterActivity$2 implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterActivity$2(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.invisibleImgViewInRegister.setImageResource(R.drawable.eye_on);
        this.activity.visibleImgViewInRegister.setImageResource(R.drawable.visible_normal);
        Global.isShowPSW(false, this.activity.editPassword);
    }
}
