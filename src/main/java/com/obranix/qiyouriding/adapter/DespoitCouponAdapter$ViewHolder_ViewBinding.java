/*
 * Connects the container, name text and image of a DespoitCouponAdapter row holder to their layout
 * ids, and releases them later. The constructor must run on the inflated row before the holder's
 * fields are read.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class DespoitCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DespoitCouponAdapter.ViewHolder target;

  @UiThread
  public DespoitCouponAdapter$ViewHolder_ViewBinding(DespoitCouponAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch shows up when the row is first bound.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'tvContent'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.coupon_img, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DespoitCouponAdapter.ViewHolder target = this.target;
    // The target is copied and nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMain = null;
    target.tvContent = null;
    target.ivCover = null;
  }
}
