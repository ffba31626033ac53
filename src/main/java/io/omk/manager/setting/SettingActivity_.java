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
import android.support.v4.b.ah;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import c.a.a.b.a_2;
import c.a.a.b.b_2;
import c.a.a.b.c_2;

public final class SettingActivity_ extends SettingActivity implements a_2, b_2 {
   private final c_2 onViewChangedNotifier_ = new c_2();

   private void init_(Bundle savedInstanceState) {
      c_2.a((b_2)this);
   }

   public static SettingActivity_$IntentBuilder_ intent(Fragment fragment) {
      return new SettingActivity_$IntentBuilder_(fragment);
   }

   public static SettingActivity_$IntentBuilder_ intent(Context context) {
      return new SettingActivity_$IntentBuilder_(context);
   }

   public static SettingActivity_$IntentBuilder_ intent(ah supportFragment) {
      return new SettingActivity_$IntentBuilder_(supportFragment);
   }

   public void onCreate(Bundle savedInstanceState) {
      c_2 previousNotifier = c_2.a(this.onViewChangedNotifier_);
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      c_2.a(previousNotifier);
      this.setContentView(2130968701);
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Only when c.a.a.a_2.a() is below 5, for key code 4 and a first, non-repeated press, is
      // onBackPressed called here; the event still goes on to super.onKeyDown either way.
      if(c.a.a.a_2.a() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
         this.onBackPressed();
      }

      return super.onKeyDown(keyCode, event);
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result;
      // That one menu id closes the screen through close, which calls onBackPressed; any other
      // item is left to the superclass.
      if(item.getItemId() == 16908332) {
         this.close();
         result = true;
      } else {
         result = super.onOptionsItemSelected(item);
      }

      return result;
   }

   public void onViewChanged(a_2 hasViews) {
      View view = hasViews.findViewById(2131558907);
      // Each lookup is null-checked, so a layout missing one of these ids just leaves that row
      // without a listener instead of failing.
      if(view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               SettingActivity_.this.layoutCheckAndUpdate();
            }
         });
      }

      view = hasViews.findViewById(2131558905);
      if(view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               SettingActivity_.this.layoutAbout();
            }
         });
      }

      view = hasViews.findViewById(2131558908);
      if(view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               SettingActivity_.this.layoutFeedback();
            }
         });
      }

      view = hasViews.findViewById(2131558909);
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
      this.onViewChangedNotifier_.a((a_2)this);
   }

   public void setContentView(View view) {
      super.setContentView(view);
      this.onViewChangedNotifier_.a((a_2)this);
   }

   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.onViewChangedNotifier_.a((a_2)this);
   }
}
