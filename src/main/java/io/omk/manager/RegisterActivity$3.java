/*
 * Text watcher that re-checks the register button after every edit, so the button becomes enabled
 * once both password fields hold text.
 */
package io.omk.manager;

import android.text.Editable;

import io.omk.manager.common.enter.SimpleTextWatcher;

class RegisterActivity$3 extends SimpleTextWatcher {
    final RegisterActivity activity;

    RegisterActivity$3(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        this.activity.updateRegisterButton();
    }
}
