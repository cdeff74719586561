/*
 * Fills CooperationActivity's form fields from the given root view: name, mobile, the two code
 * inputs, car price and count, result text, clause checkbox, list, container and countdown button.
 * It routes taps on the contract text, the back button and the payment button to one
 * onViewClicked(View), which tells them apart by the view it receives. unbind reverses all of this
 * and may run only once.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.view.CountDownButton;

public class CooperationActivity_ViewBinding implements Unbinder {
  private CooperationActivity target;

  /**
   * Click-bound views are kept here, apart from the activity's fields, so unbind can remove their
   * listeners. Back and signup_payment have no activity field of their own.
   */
  private View viewFranchiseContractTxt;

  private View viewBack;

  private View viewSignupPayment;

  @UiThread
  public CooperationActivity_ViewBinding(CooperationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CooperationActivity_ViewBinding(final CooperationActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.signupClauseChoose = Utils.findRequiredViewAsType(source, R.id.signup_clause_choose, "field 'signupClauseChoose'", CheckBox.class);
    target.carPriceEd = Utils.findRequiredViewAsType(source, R.id.car_price_ed, "field 'carPriceEd'", EditText.class);
    target.carNumbers = Utils.findRequiredViewAsType(source, R.id.car_numbers, "field 'carNumbers'", EditText.class);
    target.moneyResult = Utils.findRequiredViewAsType(source, R.id.money_result, "field 'moneyResult'", TextView.class);
    // The contract text is both a field and a click source. It is found once as a plain View, cast
    // for the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.franchise_contract_txt, "field 'franchiseContractTxt' and method 'onViewClicked'");
    target.franchiseContractTxt = Utils.castView(view, R.id.franchise_contract_txt, "field 'franchiseContractTxt'", TextView.class);
    viewFranchiseContractTxt = view;
    // DebouncingOnClickListener drops rapid repeat taps. p0 passes the tapped view on, so the
    // shared handler can tell which view was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.showName = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'showName'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.showCode = Utils.findRequiredViewAsType(source, R.id.show_code, "field 'showCode'", EditText.class);
    target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", CountDownButton.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.regulars = Utils.findRequiredViewAsType(source, R.id.regular, "field 'regulars'", LinearLayout.class);
    target.showAuthCode = Utils.findRequiredViewAsType(source, R.id.show_auth_code, "field 'showAuthCode'", EditText.class);
    // Back and signup_payment only feed the click handler; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_payment, "method 'onViewClicked'");
    viewSignupPayment = view;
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
    CooperationActivity target = this.target;
    // target is set to null first, so a repeated unbind fails here before anything else is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.signupClauseChoose = null;
    target.carPriceEd = null;
    target.carNumbers = null;
    target.moneyResult = null;
    target.franchiseContractTxt = null;
    target.showName = null;
    target.mobile = null;
    target.showCode = null;
    target.countdown = null;
    target.listView = null;
    target.regulars = null;
    target.showAuthCode = null;

    // Listeners are removed as well as the references, so a tap on a view that is still alive
    // cannot call into the released activity.
    viewFranchiseContractTxt.setOnClickListener(null);
    viewFranchiseContractTxt = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSignupPayment.setOnClickListener(null);
    viewSignupPayment = null;
  }
}
