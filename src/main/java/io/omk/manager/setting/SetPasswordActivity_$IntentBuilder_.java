/*
 * Builds and fires the intent that opens SetPasswordActivity_ from a platform fragment, a support
 * fragment or a plain context. Each constructor stores at most one fragment, and startForResult
 * checks them in this order: support fragment, then platform fragment, then the context. Launch
 * options are passed only at API level 16 or higher, so older levels drop them.
 */
package io.omk.manager.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class SetPasswordActivity_$IntentBuilder_ extends ActivityIntentBuilder {
   private Fragment fragment;
   private android.support.v4.app.Fragment fragmentSupport;

   public SetPasswordActivity_$IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SetPasswordActivity_.class);
      this.fragment = fragment;
   }

   public SetPasswordActivity_$IntentBuilder_(Context context) {
      super(context, SetPasswordActivity_.class);
   }

   public SetPasswordActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SetPasswordActivity_.class);
      this.fragmentSupport = fragment;
   }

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
         // With no fragment, an Activity context can still get the result; any other context gets
         // a plain start with no request code.
         ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         this.context.startActivity(this.intent, this.lastOptions);
      } else {
         this.context.startActivity(this.intent);
      }
   }
}
