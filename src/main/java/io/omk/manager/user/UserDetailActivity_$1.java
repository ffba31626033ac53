/*
 * Click listener that onViewChanged attaches to the layoutHeight view; each click calls the
 * activity's layoutHeight.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$1 implements View.OnClickListener {
	final UserDetailActivity_ activity;

	UserDetailActivity_$1(UserDetailActivity_ activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		this.activity.layoutHeight();
	}
}
