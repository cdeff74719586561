/*
 * Binds MyActivity's title, avatar, nickname, mobile and partner entry from the given root. It
 * attaches one listener per menu item, and each calls onViewClicked(View), which switches on the
 * tapped view's id to finish the screen or open a sub-screen. Each listener's view is kept in its
 * own field so unbind can detach it; unbind clears fields and listeners and may run only once.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class MyActivity_ViewBinding implements Unbinder {
  private MyActivity target;

  /**
   * None of these thirteen views has a field in MyActivity; the references exist here only for
   * unbind.
   */
  private View viewBack;

  private View viewMyInfo;

  private View viewMyWallet;

  private View viewMyOrder;

  private View viewMyCoupon;

  private View viewMyViolation;

  private View viewMyHelp;

  private View viewMyFeedback;

  private View viewMySettings;

  private View viewMyCooperation;

  private View viewMyAgreement;

  private View viewMyIncome;

  private View viewMyWithdraw;

  @UiThread
  public MyActivity_ViewBinding(MyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view throws here, and the description string names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.myFace = Utils.findRequiredViewAsType(source, R.id.my_face, "field 'myFace'", ImageView.class);
    target.myNickname = Utils.findRequiredViewAsType(source, R.id.my_nickname, "field 'myNickname'", TextView.class);
    target.myMobile = Utils.findRequiredViewAsType(source, R.id.my_mobile, "field 'myMobile'", TextView.class);
    // myPartner is bound as a plain container whose visibility MyActivity switches by partner
    // status.
    target.myPartner = Utils.findRequiredViewAsType(source, R.id.my_partner, "field 'myPartner'", LinearLayout.class);
    // Every item is wired the same way: find the view, keep it, and set a listener that forwards
    // the tapped view. The ids here must therefore match the OnClick list in MyActivity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // A tap on back finishes MyActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, and its id selects the branch in onViewClicked.
        target.onViewClicked(p0);
      }
    });
    // A tap here opens PersonInfoActivity through onViewClicked.
    view = Utils.findRequiredView(source, R.id.my_info, "method 'onViewClicked'");
    viewMyInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens MyWalletActivity.
    view = Utils.findRequiredView(source, R.id.my_wallet, "method 'onViewClicked'");
    viewMyWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens MyOrderActivity.
    view = Utils.findRequiredView(source, R.id.my_order, "method 'onViewClicked'");
    viewMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens WebviewBuyCouponActivity.
    view = Utils.findRequiredView(source, R.id.my_coupon, "method 'onViewClicked'");
    viewMyCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens ViolationListActivity.
    view = Utils.findRequiredView(source, R.id.my_violation, "method 'onViewClicked'");
    viewMyViolation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens HelpActivity.
    view = Utils.findRequiredView(source, R.id.my_help, "method 'onViewClicked'");
    viewMyHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens FeedBackActivity.
    view = Utils.findRequiredView(source, R.id.my_feedback, "method 'onViewClicked'");
    viewMyFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens SettingsActivity.
    view = Utils.findRequiredView(source, R.id.my_settings, "method 'onViewClicked'");
    viewMySettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens CooperationActivity, whose own binding wires the contract and payment form.
    view = Utils.findRequiredView(source, R.id.my_cooperation, "method 'onViewClicked'");
    viewMyCooperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens AgreeMentActivity.
    view = Utils.findRequiredView(source, R.id.my_agreement, "method 'onViewClicked'");
    viewMyAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens IncomeDetailsListAcitivity.
    view = Utils.findRequiredView(source, R.id.my_income, "method 'onViewClicked'");
    viewMyIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here opens WithDrawPutForwardActivity.
    view = Utils.findRequiredView(source, R.id.my_withdraw, "method 'onViewClicked'");
    viewMyWithdraw = view;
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
    MyActivity target = this.target;
    // Setting target to null first makes a second unbind fail here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The five view fields are cleared, so the activity no longer holds views after unbind.
    target.title = null;
    target.myFace = null;
    target.myNickname = null;
    target.myMobile = null;
    target.myPartner = null;

    // Each listener is removed before its reference is dropped; otherwise a view that outlives the
    // activity would still call onViewClicked on it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMyInfo.setOnClickListener(null);
    viewMyInfo = null;
    viewMyWallet.setOnClickListener(null);
    viewMyWallet = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;
    viewMyCoupon.setOnClickListener(null);
    viewMyCoupon = null;
    viewMyViolation.setOnClickListener(null);
    viewMyViolation = null;
    viewMyHelp.setOnClickListener(null);
    viewMyHelp = null;
    viewMyFeedback.setOnClickListener(null);
    viewMyFeedback = null;
    viewMySettings.setOnClickListener(null);
    viewMySettings = null;
    viewMyCooperation.setOnClickListener(null);
    viewMyCooperation = null;
    viewMyAgreement.setOnClickListener(null);
    viewMyAgreement = null;
    viewMyIncome.setOnClickListener(null);
    viewMyIncome = null;
    viewMyWithdraw.setOnClickListener(null);
    viewMyWithdraw = null;
  }
}
