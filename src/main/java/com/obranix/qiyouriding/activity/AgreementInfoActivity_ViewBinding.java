/*
 * Binds the twelve views of AgreementInfoActivity from its layout and routes clicks on the back
 * and cancel buttons into the single onViewClicked(View) handler; unbind clears every field and
 * both listeners, and may run only once.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class AgreementInfoActivity_ViewBinding implements Unbinder {
  private AgreementInfoActivity target;

  private View viewBack;

  private View viewCancelContract;

  @UiThread
  public AgreementInfoActivity_ViewBinding(AgreementInfoActivity target) {
    // The decor view is the lookup root, so the layout has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementInfoActivity_ViewBinding(final AgreementInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.infoOrderCode = Utils.findRequiredViewAsType(source, R.id.info_order_code, "field 'infoOrderCode'", TextView.class);
    target.infoStatus = Utils.findRequiredViewAsType(source, R.id.info_status, "field 'infoStatus'", TextView.class);
    target.infoName = Utils.findRequiredViewAsType(source, R.id.info_name, "field 'infoName'", TextView.class);
    target.infoMobile = Utils.findRequiredViewAsType(source, R.id.info_mobile, "field 'infoMobile'", TextView.class);
    target.infoCard = Utils.findRequiredViewAsType(source, R.id.info_card, "field 'infoCard'", TextView.class);
    target.infoNumber = Utils.findRequiredViewAsType(source, R.id.info_number, "field 'infoNumber'", TextView.class);
    target.infoPrice = Utils.findRequiredViewAsType(source, R.id.info_price, "field 'infoPrice'", TextView.class);
    target.infoMoney = Utils.findRequiredViewAsType(source, R.id.info_money, "field 'infoMoney'", TextView.class);
    target.infoMonth = Utils.findRequiredViewAsType(source, R.id.info_month, "field 'infoMonth'", TextView.class);
    target.infoCreateTime = Utils.findRequiredViewAsType(source, R.id.info_create_time, "field 'infoCreateTime'", TextView.class);
    // The cancel button is both a field and a click source, so it is found once as a plain View
    // and then cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.cancel_contract, "field 'cancelContract' and method 'onViewClicked'");
    target.cancelContract = Utils.castView(view, R.id.cancel_contract, "field 'cancelContract'", Button.class);
    viewCancelContract = view;
    // The clicked view is passed through so onViewClicked can switch on its id; the debouncing
    // listener ignores taps that come too quickly after one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is found only as a click source, with no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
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
    AgreementInfoActivity target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.infoOrderCode = null;
    target.infoStatus = null;
    target.infoName = null;
    target.infoMobile = null;
    target.infoCard = null;
    target.infoNumber = null;
    target.infoPrice = null;
    target.infoMoney = null;
    target.infoMonth = null;
    target.infoCreateTime = null;
    target.cancelContract = null;

    // Listeners are removed from the kept views so those views no longer reach the activity.
    viewCancelContract.setOnClickListener(null);
    viewCancelContract = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
