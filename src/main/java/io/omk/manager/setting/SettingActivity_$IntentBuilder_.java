/*
 * Launcher for SettingActivity_, made from a platform fragment, a support fragment or a context;
 * the fragment constructors take their context from getActivity. startForResult prefers the
 * support fragment, then the platform fragment, then the context, and uses the inherited intent,
 * request code and launch options.
 */
package io.omk.manager.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class SettingActivity_$IntentBuilder_ extends ActivityIntentBuilder {
   private Fragment fragment;
   private android.support.v4.app.Fragment fragmentSupport;

   public SettingActivity_$IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SettingActivity_.class);
      this.fragment = fragment;
   }

   public SettingActivity_$IntentBuilder_(Context context) {
      super(context, SettingActivity_.class);
   }

   public SettingActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SettingActivity_.class);
      this.fragmentSupport = fragment;
   }

   /**
    * The support fragment path never passes lastOptions; options go only to the platform fragment
    * and context paths, and only when the API level is at least 16.
    */
   public void startForResult(int requestCode) {
      if(this.fragmentSupport != null) {
         this.fragmentSupport.startActivityForResult(this.intent, requestCode);
      } else if(this.fragment != null) {
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
         } else {
            this.fragment.startActivityForResult(this.intent, requestCode);
         }
      } else if(this.context instanceof Activity) {
         ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         this.context.startActivity(this.intent, this.lastOptions);
      } else {
         this.context.startActivity(this.intent);
      }
   }
}
