/*
 * Click listener that onViewChanged attaches to the layoutSex view; each click calls the
 * activity's layoutSex.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$9 implements View.OnClickListener {
	final UserDetailActivity_ activity;

	UserDetailActivity_$9(UserDetailActivity_ activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		this.activity.layoutSex();
	}
}
