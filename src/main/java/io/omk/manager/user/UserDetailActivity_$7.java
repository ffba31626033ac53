/*
 * Click listener that onViewChanged attaches to the layoutPhone view; each click calls the
 * activity's layoutPhone.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$7 implements View.OnClickListener {
	final UserDetailActivity_ activity;

	UserDetailActivity_$7(UserDetailActivity_ activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		this.activity.layoutPhone();
	}
}
