/*
 * Tints a dialog's title divider lines with the app's subtitle colour, finding the framework
 * divider views by resource name.
 */
package io.omk.manager.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import io.omk.manager.R;

public final class CustomDialog {

	public static void dialogTitleLineColor(Context ctx, Dialog dialog) {
		if(dialog != null) {
			dialogTitleLineColor(ctx, dialog, ctx.getResources().getColor(R.color.subtitle));
		}
	}

	private static void dialogTitleLineColor(Context ctx, Dialog dialog, int resColor) {
		String[] lineIDs = new String[] {"android:id/titleDividerTop", "android:id/titleDivider"};

		for(int i = 0; i < lineIDs.length; i++) {
			// An unknown name resolves to id 0, which normally matches no view, so the null check
			// skips it.
			View divider = dialog.findViewById(ctx.getResources().getIdentifier(lineIDs[i], null, null));
			if(divider != null) {
				divider.setBackgroundColor(resColor);
			}
		}
	}
}
