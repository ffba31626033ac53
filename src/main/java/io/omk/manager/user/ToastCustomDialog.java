/*
 * Builds a themed dialog around an inflated text-entry layout with a title, an editable text field
 * and up to two buttons. Callers chain Builder setters to store the title and the button texts
 * with their DialogInterface listeners, then call create. create copies the texts into the views
 * once, while the listeners are looked up from the Builder on each click through
 * ToastCustomDialog$Builder$1 and $2. Those forwarders pass the dialog and the matching button
 * constant to the listener.
 */
package io.omk.manager.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.omk.manager.R;

public class ToastCustomDialog extends Dialog {


    public ToastCustomDialog(Context context) {
        super(context);
    }

    public ToastCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings between the setter calls and create; each setter returns this for
     * chaining, and a second call to the same setter overwrites the first value.
     */
    public static class Builder {
		private Context context;
		private String contentString;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		/**
		 * Set by create to the layout's content field, so a caller reads the entered text from
		 * here after create; it is null before create, and each create call points it at the new
		 * dialog's field.
		 */
		public EditText contentEditText;

		/**
		 * Package-private so the click forwarders can read them; null means create attaches no
		 * click handler to that button.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String contentString) {
			this.contentString = contentString;
			return this;
		}

    /**
     * Set the Dialog message from resource
     */

		public Builder setMessage(int contentString) {
			this.contentString = (String) context.getText(contentString);
			return this;
		}

    /**
     * Set the Dialog title from resource
     */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

        /**
         * Set the Dialog title from String
         */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and its listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * text seeds the content field, and inputType goes to EditText.setInputType, so it takes
		 * InputType flag values. A button is shown only when its text was set; a button with text
		 * but no listener is shown, but create attaches no click handler to it.
		 */
		public ToastCustomDialog create(String text,int inputType) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ToastCustomDialog dialog = new ToastCustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_alertdialog_text,null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) layout.findViewById(R.id.title)).setText(title);
            contentEditText = (EditText) layout.findViewById(R.id.content);
            contentEditText.setInputType(inputType);
            contentEditText.setText(text);
			// set the confirm button
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
				// The forwarder keeps this Builder and reads the listener from it on each click,
				// so a later setPositiveButton call changes what a click does.
				if (positiveButtonClickListener != null) {
					layout.findViewById(R.id.positiveButton)
							.setOnClickListener(new ToastCustomDialog$Builder$1(this, dialog));
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.negativeButton)
							.setOnClickListener(new ToastCustomDialog$Builder$2(this, dialog));
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}

    }
}
