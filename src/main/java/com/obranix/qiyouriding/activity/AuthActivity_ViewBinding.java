/*
 * Binds AuthActivity's title, two input fields and submit button from its layout and sends clicks
 * on submit and back to onViewClicked(View); unbind clears them once and throws if called again.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  private View viewAuthSubmit;

  private View viewBack;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    // Looks views up from the decor view, which requires the content to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.authName = Utils.findRequiredViewAsType(source, R.id.auth_name, "field 'authName'", EditText.class);
    target.authCard = Utils.findRequiredViewAsType(source, R.id.auth_card, "field 'authCard'", EditText.class);
    // The submit button is found as a View, cast to Button for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.auth_submit, "field 'authSubmit' and method 'onViewClicked'");
    target.authSubmit = Utils.castView(view, R.id.auth_submit, "field 'authSubmit'", Button.class);
    viewAuthSubmit = view;
    // Taps pass through ButterKnife's debouncing listener before reaching the activity's own
    // double-click guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back has no field; only its click is bound.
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
    AuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.authName = null;
    target.authCard = null;
    target.authSubmit = null;

    // Both listeners are removed so the detached views stop pointing at the activity.
    viewAuthSubmit.setOnClickListener(null);
    viewAuthSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
