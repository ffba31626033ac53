package io.omk.manager;

import android.view.View;

import io.omk.manager.common.Global;

class RegisterActivity$2 implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterActivity$2(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.invisibleImgViewInRegister.setImageResource(2130837670);
        this.activity.visibleImgViewInRegister.setImageResource(2130837792);
        Global.isShowPSW(false, this.activity.editPassword);
    }
}
