/*
 * Click listener that onViewChanged attaches to the layoutResetPassword view; each click calls the
 * activity's layoutResetPassword.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$8 implements View.OnClickListener {
	final UserDetailActivity_ activity;

	UserDetailActivity_$8(UserDetailActivity_ activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		this.activity.layoutResetPassword();
	}
}
