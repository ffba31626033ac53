/*
 * Extends SettingActivity with click wiring, back handling and launch helpers. onCreate makes this
 * activity's notifier current around init_ and super.onCreate, restores the previous one, and then
 * sets the layout. Each setContentView override passes this activity to its own notifier after the
 * views exist. onViewChanged attaches one click listener per settings row before calling init, so
 * clicks reach the update check, about, feedback and agreement actions.
 */
package io.omk.manager.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import io.omk.manager.R;

public final class SettingActivity_ extends SettingActivity implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   public static SettingActivity_$IntentBuilder_ intent(Fragment fragment) {
      return new SettingActivity_$IntentBuilder_(fragment);
   }

   public static SettingActivity_$IntentBuilder_ intent(Context context) {
      return new SettingActivity_$IntentBuilder_(context);
   }

   public static SettingActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
      return new SettingActivity_$IntentBuilder_(supportFragment);
   }

   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      this.setContentView(R.layout.activity_setting);
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Only when org.androidannotations.api.SdkVersionHelper.getSdkInt() is below 5, for KEYCODE_BACK and a first, non-repeated press, is
      // onBackPressed called here; the event still goes on to super.onKeyDown either way.
      if(org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
         this.onBackPressed();
      }

      return super.onKeyDown(keyCode, event);
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result;
      // That one menu id closes the screen through close, which calls onBackPressed; any other
      // item is left to the superclass.
      if(item.getItemId() == android.R.id.home) {
         this.close();
         result = true;
      } else {
         result = super.onOptionsItemSelected(item);
      }

      return result;
   }

   public void onViewChanged(HasViews hasViews) {
      View view = hasViews.findViewById(R.id.layoutCheckAndUpdate);
      // Each lookup is null-checked, so a layout missing one of these ids just leaves that row
      // without a listener instead of failing.
      if(view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               SettingActivity_.this.layoutCheckAndUpdate();
            }
         });
      }

      view = hasViews.findViewById(R.id.layoutAbout);
      if(view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               SettingActivity_.this.layoutAbout();
            }
         });
      }

      view = hasViews.findViewById(R.id.layoutFeedback);
      if(view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               SettingActivity_.this.layoutFeedback();
            }
         });
      }

      view = hasViews.findViewById(R.id.layoutServiceAndSerectRule);
      if(view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               SettingActivity_.this.layoutServiceAndSerectRule();
            }
         });
      }

      // Runs only after every listener is set, so it works on a fully wired screen.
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
