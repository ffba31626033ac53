package io.omk.manager;

import android.view.View;

import io.omk.manager.common.Global;

class RegisterActivity$1 implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterActivity$1(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.invisibleImgViewInRegister.setImageResource(2130837669);
        this.activity.visibleImgViewInRegister.setImageResource(2130837793);
        Global.isShowPSW(true, this.activity.editPassword);
    }
}
