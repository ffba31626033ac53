/*
 * Starts UserDetailActivity_ from a context, a framework fragment or a support fragment, using the
 * intent and options held by ActivityIntentBuilder. Each constructor records which source it came
 * from, and startForResult uses that record to choose how to launch.
 */
package io.omk.manager.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class UserDetailActivity_$IntentBuilder_ extends ActivityIntentBuilder {
   private android.support.v4.app.Fragment fragmentSupport_;
   private Fragment fragment_;

   public UserDetailActivity_$IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), UserDetailActivity_.class);
      this.fragment_ = fragment;
   }

   public UserDetailActivity_$IntentBuilder_(Context context) {
      super(context, UserDetailActivity_.class);
   }

   public UserDetailActivity_$IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), UserDetailActivity_.class);
      this.fragmentSupport_ = supportFragment;
   }

   /**
    * Checks the support fragment first, then the framework fragment, then an Activity context; a
    * plain non-Activity context falls back to startActivity, so requestCode goes unused and no
    * result comes back. lastOptions is dropped in the support-fragment branch, and also below
    * Jelly Bean in the fragment and context branches.
    */
   public void startForResult(int requestCode) {
      if(this.fragmentSupport_ != null) {
         this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if(this.fragment_ != null) {
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
         } else {
            this.fragment_.startActivityForResult(this.intent, requestCode);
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
