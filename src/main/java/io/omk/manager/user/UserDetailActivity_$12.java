/*
 * Click listener that onViewChanged attaches to the layoutAge view; each click calls the
 * activity's layoutAge method.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$12 implements View.OnClickListener {
  final UserDetailActivity_ activity;
  
  UserDetailActivity_$12(UserDetailActivity_ activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.layoutAge();
  }
}
