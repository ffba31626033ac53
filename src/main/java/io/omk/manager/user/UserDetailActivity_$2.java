/*
 * Click listener that onViewChanged attaches to the layoutHead view; each click calls the
 * activity's layoutHead.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$2 implements View.OnClickListener {
	final UserDetailActivity_ activity;

	UserDetailActivity_$2(UserDetailActivity_ activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		this.activity.layoutHead();
	}
}
