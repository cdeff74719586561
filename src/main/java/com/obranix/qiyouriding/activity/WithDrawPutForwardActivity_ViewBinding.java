/*
 * Connects WithDrawPutForwardActivity's layout to its fields and click handler. The constructor
 * looks up each view under the source root, assigns eight fields on the target, and attaches a
 * DebouncingOnClickListener to eight clickable views, each forwarding to onViewClicked. unbind
 * reverses all of it once: it nulls the fields, detaches the listeners and drops its own
 * references, and a second call throws.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class WithDrawPutForwardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private WithDrawPutForwardActivity target;

  /**
   * These views are kept only so unbind can remove the listeners attached in the constructor.
   */
  private View viewBack;

  private View viewCbZfb;

  private View viewClickZfb;

  private View viewCbWx;

  private View viewClickWx;

  private View viewRightImg;

  private View viewWithdraw;

  private View viewAllWithdraw;

  @UiThread
  public WithDrawPutForwardActivity_ViewBinding(WithDrawPutForwardActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawPutForwardActivity_ViewBinding(final WithDrawPutForwardActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field for the library's error report if the view is absent
    // or of the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    viewCbZfb = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks, so a double tap on
    // withdraw does not start two authorization flows.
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
    target.topRight = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'topRight'", TextView.class);
    target.withMoneys = Utils.findRequiredViewAsType(source, R.id.with_moneys, "field 'withMoneys'", EditText.class);
    target.showBalance = Utils.findRequiredViewAsType(source, R.id.show_balance, "field 'showBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onViewClicked'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", Button.class);
    viewWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onViewClicked'");
    target.rightImg = Utils.castView(view, R.id.right_img, "field 'rightImg'", ImageView.class);
    viewRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back, click_zfb, click_wx and all_withdraw are bound for clicks only and have no field on
    // the target.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_zfb, "method 'onViewClicked'");
    viewClickZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "method 'onViewClicked'");
    viewClickWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_withdraw, "method 'onViewClicked'");
    viewAllWithdraw = view;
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
    WithDrawPutForwardActivity target = this.target;
    // Clearing target first means a second unbind fails here before touching the already-nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cbZfb = null;
    target.cbWx = null;
    target.topRight = null;
    target.withMoneys = null;
    target.showBalance = null;
    target.withdraw = null;
    target.rightImg = null;

    // The listeners capture target, so removing them stops the views from keeping the destroyed
    // activity reachable.
    viewCbZfb.setOnClickListener(null);
    viewCbZfb = null;
    viewCbWx.setOnClickListener(null);
    viewCbWx = null;
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
    viewRightImg.setOnClickListener(null);
    viewRightImg = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClickZfb.setOnClickListener(null);
    viewClickZfb = null;
    viewClickWx.setOnClickListener(null);
    viewClickWx = null;
    viewAllWithdraw.setOnClickListener(null);
    viewAllWithdraw = null;
  }
}
