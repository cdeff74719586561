/*
 * Connects LoginActivity's annotated fields and click handler to views in its layout. Each field
 * is found by id under the source view and cast to its declared type, and the four clickable views
 * get debouncing listeners that all forward to onViewClicked. The click views are kept in fields
 * so unbind can detach their listeners later. unbind clears both those references and the
 * activity's fields, and the binding cannot be used after that.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.view.CountDownButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the binding has already been
   * released.
   */
  private LoginActivity target;

  private View backView;
  private View loginBtnView;
  private View userProtocolView;
  private View userPrivacyView;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's layout is set,
   * or the required lookups fail.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing from the layout, and the description names the field
    // and method involved.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.loginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'loginMobile'", EditText.class);
    target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", CountDownButton.class);
    // The code field is bound from R.id.login_password, so a change to that id in the layout must
    // be matched here.
    target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // user_protocol and user_privacy are click targets only, so no activity field is assigned for
    // them.
    view = Utils.findRequiredView(source, R.id.user_protocol, "method 'onViewClicked'");
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_privacy, "method 'onViewClicked'");
    userPrivacyView = view;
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
    LoginActivity target = this.target;
    // Calling unbind a second time fails immediately instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.loginMobile = null;
    target.countdown = null;
    target.loginCode = null;
    target.loginBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that point back at target.
    backView.setOnClickListener(null);
    backView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    userPrivacyView.setOnClickListener(null);
    userPrivacyView = null;
  }
}
