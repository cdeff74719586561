/*
 * Connects DepositActivity to its layout: each required view is found by id, cast into the
 * activity's fields, and the clickable ones get a debouncing listener that forwards to
 * onViewClicked. The views that received listeners are kept so that unbind can detach them and
 * clear the activity's fields.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.view.HorizontalListViewNew;

public class DepositActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private DepositActivity target;

  private View cbZfbView;
  private View cbWxView;
  private View backView;
  private View clickZfbView;
  private View clickWxView;
  private View clickYesView;

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositActivity_ViewBinding(final DepositActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // The Alipay checkbox is both a bound field and a click source, so it is found once and then
    // cast and given a listener.
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    cbZfbView = view;
    // DebouncingOnClickListener adds its own guard against rapid repeated clicks, on top of the
    // NoDoubleClickUtils check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    cbWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.despointLayout = Utils.findRequiredViewAsType(source, R.id.despoint_layout, "field 'despointLayout'", TextView.class);
    target.horizontalListViewNew = Utils.findRequiredViewAsType(source, R.id.lv_despoit_coupon, "field 'horizontalListViewNew'", HorizontalListViewNew.class);
    // These rows are only click sources, so they get no field on the activity; only the view
    // reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_zfb, "method 'onViewClicked'");
    clickZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "method 'onViewClicked'");
    clickWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_yes, "method 'onViewClicked'");
    clickYesView = view;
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
    DepositActivity target = this.target;
    // A second unbind is rejected with an exception because the target was cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money = null;
    target.cbZfb = null;
    target.cbWx = null;
    target.title = null;
    target.despointLayout = null;
    target.horizontalListViewNew = null;

    // Listeners are removed so that the views no longer reference the activity through the
    // anonymous listeners.
    cbZfbView.setOnClickListener(null);
    cbZfbView = null;
    cbWxView.setOnClickListener(null);
    cbWxView = null;
    backView.setOnClickListener(null);
    backView = null;
    clickZfbView.setOnClickListener(null);
    clickZfbView = null;
    clickWxView.setOnClickListener(null);
    clickWxView = null;
    clickYesView.setOnClickListener(null);
    clickYesView = null;
  }
}
