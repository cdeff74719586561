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
  private WithDrawPutForwardActivity target;

  private View view2131689683;

  private View view2131689647;

  private View view2131689646;

  private View view2131689649;

  private View view2131689648;

  private View view2131690087;

  private View view2131689653;

  private View view2131689652;

  @UiThread
  public WithDrawPutForwardActivity_ViewBinding(WithDrawPutForwardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawPutForwardActivity_ViewBinding(final WithDrawPutForwardActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    view2131689647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    view2131689649 = view;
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
    view2131689653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onViewClicked'");
    target.rightImg = Utils.castView(view, R.id.right_img, "field 'rightImg'", ImageView.class);
    view2131690087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_zfb, "method 'onViewClicked'");
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "method 'onViewClicked'");
    view2131689648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_withdraw, "method 'onViewClicked'");
    view2131689652 = view;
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

    view2131689647.setOnClickListener(null);
    view2131689647 = null;
    view2131689649.setOnClickListener(null);
    view2131689649 = null;
    view2131689653.setOnClickListener(null);
    view2131689653 = null;
    view2131690087.setOnClickListener(null);
    view2131690087 = null;
    view2131689683.setOnClickListener(null);
    view2131689683 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689648.setOnClickListener(null);
    view2131689648 = null;
    view2131689652.setOnClickListener(null);
    view2131689652 = null;
  }
}
