/*
 * Click listener that onViewChanged attaches to the layoutRealName view; each click calls the
 * activity's layoutRealName.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$3 implements View.OnClickListener {
	final UserDetailActivity_ activity;

	UserDetailActivity_$3(UserDetailActivity_ activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		this.activity.layoutRealName();
	}
}
