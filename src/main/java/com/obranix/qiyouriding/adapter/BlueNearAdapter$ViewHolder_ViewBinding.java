/*
 * Looks up one vehicle row's five views, stores them in a BlueNearAdapter.ViewHolder and clears
 * them in unbind, which may run only once. Each id must exist in the row layout with the stated
 * type, or binding fails.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class BlueNearAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlueNearAdapter.ViewHolder target;

  @UiThread
  public BlueNearAdapter$ViewHolder_ViewBinding(BlueNearAdapter.ViewHolder target, View source) {
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.journey = Utils.findRequiredViewAsType(source, R.id.journey, "field 'journey'", TextView.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", TextView.class);
    target.use = Utils.findRequiredViewAsType(source, R.id.use, "field 'use'", TextView.class);
    // The look_me id is stored as clickItemVehicle and must be a LinearLayout.
    target.clickItemVehicle = Utils.findRequiredViewAsType(source, R.id.look_me, "field 'clickItemVehicle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueNearAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.journey = null;
    target.battery = null;
    target.use = null;
    target.clickItemVehicle = null;
  }
}
