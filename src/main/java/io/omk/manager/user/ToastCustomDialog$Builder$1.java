/*
 * Forwards a click on the positive button that Builder.create wires up to the Builder's positive
 * listener, passing along the dialog that create built.
 */
package io.omk.manager.user;

import android.content.DialogInterface;
import android.view.View;

class ToastCustomDialog$Builder$1 implements View.OnClickListener {
    final ToastCustomDialog.Builder builder;
    final ToastCustomDialog dialog;

    ToastCustomDialog$Builder$1(ToastCustomDialog.Builder builder, ToastCustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Passes DialogInterface.BUTTON_POSITIVE as which; the listener must dismiss the dialog
     * itself.
     */
    public void onClick(View view) {
        // The listener is read from the Builder at click time, not when this forwarder is created.
        this.builder.positiveButtonClickListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
