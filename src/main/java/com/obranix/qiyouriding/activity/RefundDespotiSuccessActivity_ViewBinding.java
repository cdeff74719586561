/*
 * Connects RefundDespotiSuccessActivity to its layout. Four TextViews are looked up by id and
 * stored in the activity's fields. The back and done buttons get click listeners that call
 * onViewClicked, which tells them apart by id. unbind clears all of this and may be called only
 * once.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class RefundDespotiSuccessActivity_ViewBinding implements Unbinder {
  private RefundDespotiSuccessActivity target;

  /**
   * Held only so unbind can detach the listener from the exact view it was set on.
   */
  private View viewBack;

  private View viewWalletRefundDone;

  @UiThread
  public RefundDespotiSuccessActivity_ViewBinding(RefundDespotiSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDespotiSuccessActivity_ViewBinding(final RefundDespotiSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not a TextView, so a
    // layout change shows up here rather than as a null later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.refundResult = Utils.findRequiredViewAsType(source, R.id.wallet_refund_result, "field 'refundResult'", TextView.class);
    target.refundMoney = Utils.findRequiredViewAsType(source, R.id.wallet_refund_money, "field 'refundMoney'", TextView.class);
    target.refundMessage = Utils.findRequiredViewAsType(source, R.id.wallet_refund_message, "field 'refundMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_refund_done, "method 'onViewClicked'");
    viewWalletRefundDone = view;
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
    RefundDespotiSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at once, before any field is touched.
    this.target = null;

    target.title = null;
    target.refundResult = null;
    target.refundMoney = null;
    target.refundMessage = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewWalletRefundDone.setOnClickListener(null);
    viewWalletRefundDone = null;
  }
}
