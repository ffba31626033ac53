/*
 * Sizes a drawable to a square whose side is Device's monkey or normal emoji size, chosen by the
 * flag.
 */
package io.omk.manager.common.enter;

import android.graphics.drawable.Drawable;

import io.omk.manager.common.Device;

public class DrawableTool {
	static public void zoomDrwable(Drawable d, boolean monkey) {
		int wh = 0;
		if (monkey) {
			wh = Device.shared().sEmojiMonkey;
		} else {
			wh = Device.shared().sEmojiNormal;
		}
		d.setBounds(0, 0, wh, wh);

	}
}
