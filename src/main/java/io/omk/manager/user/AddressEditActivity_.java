/*
 * Wires AddressEditActivity to its layout. onCreate installs this screen's notifier while it
 * registers itself, then sets the content view. Each setContentView overload then triggers
 * onViewChanged, which looks up the three fields and the save button and finally runs init.
 */
package io.omk.manager.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import io.omk.manager.R;

/**
 * Binds AddressEditActivity's fields and its save button once the layout is set, as the other
 * generated screens do.
 */
public final class AddressEditActivity_ extends AddressEditActivity implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   public void onCreate(Bundle savedInstanceState) {
      // The instance notifier is in place only around init_ and super.onCreate, so the
      // registration lands on this screen; the previous notifier is restored afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      this.setContentView(R.layout.activity_address_edit);
   }

   public void onViewChanged(HasViews hasViews) {
      this.area = (EditText) hasViews.findViewById(R.id.area);
      this.addressDetail = (EditText) hasViews.findViewById(R.id.address_detail);
      this.zipCode = (EditText) hasViews.findViewById(R.id.zip_code);
      View view = hasViews.findViewById(R.id.save);
      // The save listener is attached only if the layout has that id; without it, save is never
      // called.
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               AddressEditActivity_.this.save();
            }
         });
      }

      // init runs last because it writes into the fields bound just above.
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
