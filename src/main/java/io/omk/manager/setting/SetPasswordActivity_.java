/*
 * Extends SetPasswordActivity with view binding, an options menu and launch helpers. onCreate
 * makes this activity's notifier current around init_ and super.onCreate, puts the previous one
 * back, and then sets the layout. Every setContentView override hands this activity to that
 * notifier once the views exist. onViewChanged then assigns the three password fields and calls
 * init, and menu taps route to submit or back.
 */
package io.omk.manager.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import io.omk.manager.R;

public final class SetPasswordActivity_ extends SetPasswordActivity implements HasViews, OnViewChangedListener {
   /**
    * Kept per instance so that the swap in onCreate and the calls in every setContentView override
    * all use the same object.
    */
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   public static SetPasswordActivity_$IntentBuilder_ intent(Fragment fragment) {
      return new SetPasswordActivity_$IntentBuilder_(fragment);
   }

   public static SetPasswordActivity_$IntentBuilder_ intent(Context context) {
      return new SetPasswordActivity_$IntentBuilder_(context);
   }

   public static SetPasswordActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
      return new SetPasswordActivity_$IntentBuilder_(supportFragment);
   }

   public void onCreate(Bundle savedInstanceState) {
      // The returned notifier is held only so it can be put back right after super.onCreate,
      // before the layout is set.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      this.setContentView(R.layout.activity_set_password);
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.menu_set_password, menu);
      return super.onCreateOptionsMenu(menu);
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      // The first id consumes the tap with submit and the second with back; any other item is left
      // to the superclass.
      switch(item.getItemId()) {
      case R.id.submit:
         this.submit();
         return true;
      case android.R.id.home:
         this.back();
         return true;
      default:
         return super.onOptionsItemSelected(item);
      }
   }

   public void onViewChanged(HasViews hasViews) {
      this.confirmPassword = (TextView)hasViews.findViewById(R.id.confirmPassword);
      this.oldPassword = (TextView)hasViews.findViewById(R.id.oldPassword);
      this.newPassword = (TextView)hasViews.findViewById(R.id.newPassword);
      // Called last so init sees all three fields assigned; a field stays null if the layout lacks
      // its id.
      this.init();
   }

   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   public void setContentView(View view) {
      super.setContentView(view);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }
}
