/*
 * Connects RidingPriceActivity to its layout: text views for time, amount, bike code, balance and
 * coupon details; the cbZfb, cbWx and cbBalance checkboxes; four clickable rows; and the pay, back
 * and feedback_prized buttons. Ten views get a debouncing listener that calls the same
 * onViewClicked, so the activity decides the action from the clicked view's id. Each payment
 * option is clickable twice, as its row and as its checkbox, and both reach that handler. unbind
 * clears the fields and listeners and may run only once.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class RidingPriceActivity_ViewBinding implements Unbinder {
  private RidingPriceActivity target;

  /**
   * One stored view per click target, used only by unbind to detach its listener. There are ten,
   * matching the ten setOnClickListener calls.
   */
  private View viewClickZfb;

  private View viewClickWx;

  private View viewPay;

  private View viewBack;

  private View viewClickCoupon;

  private View viewClickBalance;

  private View viewCbBalance;

  private View viewCbZfb;

  private View viewCbWx;

  private View viewFeedbackPrized;

  @UiThread
  public RidingPriceActivity_ViewBinding(RidingPriceActivity target) {
    // Binding from the activity alone searches its decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidingPriceActivity_ViewBinding(final RidingPriceActivity target, View source) {
    this.target = target;

    View view;
    target.times = Utils.findRequiredViewAsType(source, R.id.times, "field 'times'", TextView.class);
    target.showMoney = Utils.findRequiredViewAsType(source, R.id.show_money, "field 'showMoney'", TextView.class);
    // The checkbox is both a field and a click target: findRequiredView fails if the id is absent,
    // and castView fails if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    viewCbZfb = view;
    // A CheckBox toggles its own checked state in performClick before this listener runs, so
    // onViewClicked sees the state after the toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    viewCbWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only fields such as bikeCodes, title and the balance and coupon texts get no
    // listener.
    target.bikeCodes = Utils.findRequiredViewAsType(source, R.id.bike_codes, "field 'bikeCodes'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_balance, "field 'cbBalance' and method 'onViewClicked'");
    target.cbBalance = Utils.castView(view, R.id.cb_balance, "field 'cbBalance'", CheckBox.class);
    viewCbBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yueTxt = Utils.findRequiredViewAsType(source, R.id.yue_txt, "field 'yueTxt'", TextView.class);
    target.zfbTxt = Utils.findRequiredViewAsType(source, R.id.zfb_txt, "field 'zfbTxt'", TextView.class);
    target.yueNum = Utils.findRequiredViewAsType(source, R.id.yue_num, "field 'yueNum'", TextView.class);
    target.couponNumber = Utils.findRequiredViewAsType(source, R.id.coupon_number, "field 'couponNumber'", TextView.class);
    target.couponDiscount = Utils.findRequiredViewAsType(source, R.id.coupon_discount, "field 'couponDiscount'", TextView.class);
    // The row around each payment option is bound as well, so a tap on the row and a tap on its
    // checkbox both call onViewClicked, with different ids.
    view = Utils.findRequiredView(source, R.id.click_zfb, "field 'clickZfb' and method 'onViewClicked'");
    target.clickZfb = Utils.castView(view, R.id.click_zfb, "field 'clickZfb'", RelativeLayout.class);
    viewClickZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "field 'clickWX' and method 'onViewClicked'");
    target.clickWX = Utils.castView(view, R.id.click_wx, "field 'clickWX'", RelativeLayout.class);
    viewClickWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_balance, "field 'clickBalance' and method 'onViewClicked'");
    target.clickBalance = Utils.castView(view, R.id.click_balance, "field 'clickBalance'", RelativeLayout.class);
    viewClickBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // click_coupon is both a field and clickable, while couponNumber and couponDiscount above are
    // plain text fields.
    view = Utils.findRequiredView(source, R.id.click_coupon, "field 'clickCoupon' and method 'onViewClicked'");
    target.clickCoupon = Utils.castView(view, R.id.click_coupon, "field 'clickCoupon'", RelativeLayout.class);
    viewClickCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wxTxt = Utils.findRequiredViewAsType(source, R.id.wx_txt, "field 'wxTxt'", TextView.class);
    // pay, back and feedback_prized are click targets only; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.pay, "method 'onViewClicked'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_prized, "method 'onViewClicked'");
    viewFeedbackPrized = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RidingPriceActivity target = this.target;
    // The first unbind sets target to null, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen fields are nulled, including the clickable ones, so the activity keeps no view
    // after unbinding.
    target.times = null;
    target.showMoney = null;
    target.cbZfb = null;
    target.cbWx = null;
    target.bikeCodes = null;
    target.title = null;
    target.cbBalance = null;
    target.yueTxt = null;
    target.zfbTxt = null;
    target.yueNum = null;
    target.couponNumber = null;
    target.couponDiscount = null;
    target.clickZfb = null;
    target.clickWX = null;
    target.clickBalance = null;
    target.clickCoupon = null;
    target.wxTxt = null;

    // The detach order differs from the binding order but covers the same ten views. Any new click
    // target must be added both in the constructor and here, or its listener keeps a reference to
    // the activity.
    viewClickZfb.setOnClickListener(null);
    viewClickZfb = null;
    viewClickWx.setOnClickListener(null);
    viewClickWx = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClickCoupon.setOnClickListener(null);
    viewClickCoupon = null;
    viewClickBalance.setOnClickListener(null);
    viewClickBalance = null;
    viewCbBalance.setOnClickListener(null);
    viewCbBalance = null;
    viewCbZfb.setOnClickListener(null);
    viewCbZfb = null;
    viewCbWx.setOnClickListener(null);
    viewCbWx = null;
    viewFeedbackPrized.setOnClickListener(null);
    viewFeedbackPrized = null;
  }
}
