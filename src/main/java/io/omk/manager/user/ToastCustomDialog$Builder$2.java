/*
 * Forwards a click on the negative button that Builder.create wires up to the Builder's negative
 * listener, passing along the dialog that create built.
 */
package io.omk.manager.user;

import android.content.DialogInterface;
import android.view.View;

class ToastCustomDialog$Builder$2 implements View.OnClickListener {
    final ToastCustomDialog.Builder builder;
    final ToastCustomDialog dialog;

    ToastCustomDialog$Builder$2(ToastCustomDialog.Builder builder, ToastCustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Passes DialogInterface.BUTTON_NEGATIVE as which; the listener must dismiss the dialog
     * itself.
     */
    public void onClick(View view) {
        // The listener is read from the Builder at click time, not when this forwarder is created.
        this.builder.negativeButtonClickListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
