/*
 * Connects WebviewBuyCouponActivity's annotated fields and click handler to views under a given
 * root. Required lookups fill the fields and throw if an id is missing or has the wrong type. The
 * buy button and the back view both send debounced clicks to onViewClicked. unbind undoes this
 * once, nulling the fields and removing the two listeners.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class WebviewBuyCouponActivity_ViewBinding implements Unbinder {
  private WebviewBuyCouponActivity target;

  private View buyCouponBtnView;

  private View backView;

  @UiThread
  public WebviewBuyCouponActivity_ViewBinding(WebviewBuyCouponActivity target) {
    // With no explicit root, the whole window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewBuyCouponActivity_ViewBinding(final WebviewBuyCouponActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.couponWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'couponWebview'", WebView.class);
    // One lookup serves both the field and the click method, and the message names both for the
    // error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.buy_coupon_btn, "field 'buyCouponBtn' and method 'onViewClicked'");
    target.buyCouponBtn = Utils.castView(view, R.id.buy_coupon_btn, "field 'buyCouponBtn'", Button.class);
    buyCouponBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.showWebviewLayout = Utils.findRequiredViewAsType(source, R.id.show_webview_layout, "field 'showWebviewLayout'", LinearLayout.class);
    // back is bound only for clicks; no field keeps it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewBuyCouponActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.couponWebview = null;
    target.buyCouponBtn = null;
    target.mProgressBar = null;
    target.showWebviewLayout = null;

    buyCouponBtnView.setOnClickListener(null);
    buyCouponBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
