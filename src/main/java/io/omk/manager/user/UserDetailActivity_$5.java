/*
 * Click listener that onViewChanged attaches to the btn_logout view; each click calls the
 * activity's loginOut.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$5 implements View.OnClickListener {
	final UserDetailActivity_ activity;

	UserDetailActivity_$5(UserDetailActivity_ activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		this.activity.loginOut();
	}
}
