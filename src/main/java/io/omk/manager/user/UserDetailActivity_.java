/*
 * Extends UserDetailActivity with view binding and click wiring for its detail screen. onCreate
 * registers this activity with its own OnViewChangedNotifier, runs the superclass onCreate and
 * then sets the activity_user_detail layout. Every setContentView overload fires the notifier,
 * which calls onViewChanged to look up the fields, attach click listeners and finally call init.
 * Static intent methods return an IntentBuilder_ for launching the activity, and
 * onOptionsItemSelected and onKeyDown handle Up and Back.
 */
package io.omk.manager.user;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import io.omk.manager.R;

public final class UserDetailActivity_ extends UserDetailActivity implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   /**
    * Must run while onViewChangedNotifier_ is the current notifier, since the static
    * registerOnViewChangedListener call registers on whichever notifier is installed.
    */
   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   /**
    * The three intent overloads match the three IntentBuilder_ constructors one to one.
    */
   public static UserDetailActivity_$IntentBuilder_ intent(Fragment fragment) {
      return new UserDetailActivity_$IntentBuilder_(fragment);
   }

   public static UserDetailActivity_$IntentBuilder_ intent(Context context) {
      return new UserDetailActivity_$IntentBuilder_(context);
   }

   public static UserDetailActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
      return new UserDetailActivity_$IntentBuilder_(fragment);
   }

   public void onCreate(Bundle savedInstanceState) {
      // Installs this activity's notifier for the length of init_ and super.onCreate, then puts
      // the previous one back.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // Set after super.onCreate, so the onViewChanged call this triggers, and with it init, comes
      // after the superclass onCreate has returned.
      this.setContentView(R.layout.activity_user_detail);
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // For KEYCODE_BACK, only the first event of a held key calls onBackPressed, and
      // only while org.androidannotations.api.SdkVersionHelper.getSdkInt() is below 5. The event is still passed to super.
      if(org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
         this.onBackPressed();
      }

      return super.onKeyDown(keyCode, event);
   }

   /**
    * Only the Up item is handled here; other items go to the superclass, and its result is
    * returned.
    */
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean returnValue;
      switch(item.getItemId()) {
      // android.R.id.home is the action bar Up button; it calls close() and consumes the
      // event.
      case android.R.id.home:
         this.close();
         returnValue = true;
         break;
      default:
         returnValue = super.onOptionsItemSelected(item);
      }

      return returnValue;
   }

   /**
    * Any id absent from the layout leaves its field null, and that view gets no listener because
    * each listener is attached only after a null check. init is called last, so it sees every
    * field already looked up; a second setContentView repeats the lookups, replaces the listeners
    * and calls init again.
    */
   public void onViewChanged(HasViews hasViews) {
      this.phoneTextView = (TextView)hasViews.findViewById(R.id.phone);
      this.layoutName = (ViewGroup)hasViews.findViewById(R.id.linear_name);
      this.layoutIdeaMass = (RelativeLayout)hasViews.findViewById(R.id.linear_idea_mass);
      this.person_info_guidance = (ImageView)hasViews.findViewById(R.id.person_info_guidance);
      this.layoutHead = (ViewGroup)hasViews.findViewById(R.id.linear_head);
      this.layoutResetPassword = (ViewGroup)hasViews.findViewById(R.id.linear_reset_password);
      this.ageTextView = (TextView)hasViews.findViewById(R.id.age);
      this.layoutSex = (ViewGroup)hasViews.findViewById(R.id.linear_sex);
      this.layoutHeight = (RelativeLayout)hasViews.findViewById(R.id.linear_height);
      this.layoutVisitingCard = (RelativeLayout)hasViews.findViewById(R.id.rl_visiting_card);
      this.layoutPhone = (ViewGroup)hasViews.findViewById(R.id.linear_phone);
      this.layoutAddress = (ViewGroup)hasViews.findViewById(R.id.linear_address);
      this.nameTextView = (TextView)hasViews.findViewById(R.id.name);
      this.realNameTextView = (TextView)hasViews.findViewById(R.id.real_name);
      this.icon = (ImageView)hasViews.findViewById(R.id.icon);
      this.ideaMassTextView = (TextView)hasViews.findViewById(R.id.idea_mass);
      this.normal_person_info = (LinearLayout)hasViews.findViewById(R.id.normal_personal_info);
      this.creditTextView = (TextView)hasViews.findViewById(R.id.credit);
      this.layoutAge = (RelativeLayout)hasViews.findViewById(R.id.linear_age);
      this.sexTextView = (TextView)hasViews.findViewById(R.id.sex);
      this.heightTextView = (TextView)hasViews.findViewById(R.id.height);
      this.layoutRealName = (RelativeLayout)hasViews.findViewById(R.id.linear_real_name);
      this.addressTextView = (TextView)hasViews.findViewById(R.id.address);
      if(this.layoutHeight != null) {
         this.layoutHeight.setOnClickListener(new UserDetailActivity_$1(this));
      }

      if(this.layoutHead != null) {
         this.layoutHead.setOnClickListener(new UserDetailActivity_$2(this));
      }

      if(this.layoutRealName != null) {
         this.layoutRealName.setOnClickListener(new UserDetailActivity_$3(this));
      }

      if(this.layoutName != null) {
         this.layoutName.setOnClickListener(new UserDetailActivity_$4(this));
      }

      // The logout button is not kept in a field; only its listener is attached.
      View view_btn_logout = hasViews.findViewById(R.id.btn_logout);
      if(view_btn_logout != null) {
         view_btn_logout.setOnClickListener(new UserDetailActivity_$5(this));
      }

      if(this.layoutAddress != null) {
         this.layoutAddress.setOnClickListener(new UserDetailActivity_$6(this));
      }

      if(this.layoutPhone != null) {
         this.layoutPhone.setOnClickListener(new UserDetailActivity_$7(this));
      }

      if(this.layoutResetPassword != null) {
         this.layoutResetPassword.setOnClickListener(new UserDetailActivity_$8(this));
      }

      if(this.layoutSex != null) {
         this.layoutSex.setOnClickListener(new UserDetailActivity_$9(this));
      }

      if(this.layoutVisitingCard != null) {
         this.layoutVisitingCard.setOnClickListener(new UserDetailActivity_$10(this));
      }

      if(this.layoutIdeaMass != null) {
         this.layoutIdeaMass.setOnClickListener(new UserDetailActivity_$11(this));
      }

      if(this.layoutAge != null) {
         this.layoutAge.setOnClickListener(new UserDetailActivity_$12(this));
      }

      this.init();
   }

   /**
    * Each overload notifies after the superclass has installed the views, so the findViewById
    * calls in onViewChanged can find them.
    */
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
