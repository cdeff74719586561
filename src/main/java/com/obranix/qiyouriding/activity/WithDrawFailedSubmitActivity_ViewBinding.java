/*
 * Connects WithDrawFailedSubmitActivity's annotated fields and click handler to its layout through
 * ButterKnife. The constructor finds five views in source and assigns them to the target's fields.
 * It also routes clicks on back and refund_faild_btn to onViewClicked through debouncing
 * listeners. unbind reverses all of this once. The layout must already be set, because each
 * required lookup throws when its id is missing.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class WithDrawFailedSubmitActivity_ViewBinding implements Unbinder {
  private WithDrawFailedSubmitActivity target;

  private View viewBack;

  private View viewRefundFaildBtn;

  @UiThread
  public WithDrawFailedSubmitActivity_ViewBinding(WithDrawFailedSubmitActivity target) {
    // The one-argument form searches the window's decor view, so it only works after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawFailedSubmitActivity_ViewBinding(final WithDrawFailedSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.warningTxt = Utils.findRequiredViewAsType(source, R.id.warning_txt, "field 'warningTxt'", TextView.class);
    target.warningTxt1 = Utils.findRequiredViewAsType(source, R.id.warning_txt1, "field 'warningTxt1'", TextView.class);
    target.zfbRealName = Utils.findRequiredViewAsType(source, R.id.zfb_real_name, "field 'zfbRealName'", EditText.class);
    target.zfbAccount = Utils.findRequiredViewAsType(source, R.id.zfb_account, "field 'zfbAccount'", EditText.class);
    // The found view is kept in a field so unbind can later remove the listener it receives here.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap on the submit button starts at
    // most one Refund request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_faild_btn, "method 'onViewClicked'");
    viewRefundFaildBtn = view;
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
    WithDrawFailedSubmitActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.warningTxt = null;
    target.warningTxt1 = null;
    target.zfbRealName = null;
    target.zfbAccount = null;

    // Removing the listeners drops the anonymous classes that hold target, so the activity is no
    // longer referenced by its views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRefundFaildBtn.setOnClickListener(null);
    viewRefundFaildBtn = null;
  }
}
