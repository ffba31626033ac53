/*
 * Click listener that onViewChanged attaches to the layoutIdeaMass view; each click calls the
 * activity's layoutIdeaMass.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$11 implements View.OnClickListener {
  final UserDetailActivity_ activity;
  
  UserDetailActivity_$11(UserDetailActivity_ activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.layoutIdeaMass();
  }
}
