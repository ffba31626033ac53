/*
 * Click listener that onViewChanged attaches to the layoutName view; each click calls the
 * activity's layoutName.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$4 implements View.OnClickListener {
	final UserDetailActivity_ activity;

	UserDetailActivity_$4(UserDetailActivity_ activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		this.activity.layoutName();
	}
}
