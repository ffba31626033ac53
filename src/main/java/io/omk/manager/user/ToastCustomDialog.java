package io.omk.manager.user;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain Dialog subclass; the Builder creates it with the R.style.Dialog theme.
 */
public class ToastCustomDialog extends Dialog {


    public ToastCustomDialog(Context context) {
        super(context);
    }

    public ToastCustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
