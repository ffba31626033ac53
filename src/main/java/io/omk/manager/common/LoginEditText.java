/*
 * Text field that shows a delete icon at its right edge while it holds text, and empties itself
 * when a touch is released over that icon.
 */
package io.omk.manager.common;

import io.omk.manager.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import io.omk.manager.common.enter.SimpleTextWatcher;

public class LoginEditText extends EditText {
	public LoginEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	final void displayDelete(boolean display) {
		if (display) {
			setDrawableRight(drawable);
		} else {
			setDrawableRight(null);
		}
	}

	Drawable	drawable;

	private void init() {
		drawable = getResources().getDrawable(R.drawable.ic_delete);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size once here.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		this.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so clearing the text by any means also removes the icon.
				displayDelete(s.length() > 0);
			}
		});
	}

	private void setDrawableRight(Drawable drawable) {
		this.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Index 2 is the right drawable, so taps only count while the icon is shown.
			if (getCompoundDrawables()[2] != null) {
				// The icon lies between the start of the total right padding, which includes the
				// drawable, and the plain right padding.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}

		// The event still goes to the base class, so normal cursor and focus handling continues.
		return super.onTouchEvent(event);
	}
}
