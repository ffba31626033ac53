/*
 * Click listener that onViewChanged attaches to the layoutAddress view; each click calls the
 * activity's layoutAddress.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$6 implements View.OnClickListener {
	final UserDetailActivity_ activity;

	UserDetailActivity_$6(UserDetailActivity_ activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		this.activity.layoutAddress();
	}
}
