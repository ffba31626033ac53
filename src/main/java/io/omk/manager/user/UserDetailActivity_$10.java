/*
 * Click listener that onViewChanged attaches to the layoutVisitingCard view; each click calls the
 * activity's layoutVisitingCard.
 */
package io.omk.manager.user;

import android.view.View;

class UserDetailActivity_$10 implements View.OnClickListener {
  final UserDetailActivity_ activity;
  
  UserDetailActivity_$10(UserDetailActivity_ activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.layoutVisitingCard();
  }
}
