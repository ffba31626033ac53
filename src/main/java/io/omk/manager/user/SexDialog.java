/*
 * Builds the sex choice dialog. The Builder collects a title and two button texts with their
 * listeners. create inflates dialog_sex, checks one radio button, wires both buttons through
 * button and sets the layout as the dialog's content. The setters return the builder so calls
 * chain, and they must come before create, which reads their current values.
 */
package io.omk.manager.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import io.omk.manager.R;
import io.omk.manager.model.UserObject;

/**
 * The profile's sex choice: two radio buttons, whose taps reach the activity's
 * onRadioButtonClicked (android:onClick in dialog_sex), and the two buttons of the Builder.
 */
public class SexDialog extends Dialog {

    /**
     * theme is the style handed to Dialog; create always passes R.style.Dialog.
     */
    public SexDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeButtonText = text;
            negativeButtonClickListener = listener;
            return this;
        }

        /**
         * A dialog with the radio button of sex (UserObject.Male or Female) checked.
         */
        public SexDialog create(int sex) {
            SexDialog dialog = new SexDialog(context, R.style.Dialog);
            // The layout is inflated without a parent. Any sex value other than UserObject.Male,
            // including unknown ones, checks radio_two.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_sex, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((RadioButton) layout.findViewById(sex == UserObject.Male ? R.id.radio_one : R.id.radio_two)).setChecked(true);
            // Each button passes its own which constant, so one listener shared by both can tell
            // BUTTON_POSITIVE from BUTTON_NEGATIVE.
            button(layout.findViewById(R.id.positiveButton), positiveButtonText, positiveButtonClickListener, dialog,
                    DialogInterface.BUTTON_POSITIVE);
            button(layout.findViewById(R.id.negativeButton), negativeButtonText, negativeButtonClickListener, dialog,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /** A button without text is hidden; the listener gets the dialog and which button. */
        static void button(View view, String text, final DialogInterface.OnClickListener listener,
                           final Dialog dialog, final int which) {
            // Only a null text hides the button; an empty string still shows it, with no label.
            if (text == null) {
                view.setVisibility(View.GONE);
                return;
            }
            ((TextView) view).setText(text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with text but a null listener stays visible and ignores taps. A tap
                    // never dismisses the dialog by itself, so that is left to the listener.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
