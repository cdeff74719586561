/*
 * Binds AuthInfoActivity's title, name and card text views and the back button's click from its
 * layout, and releases them on unbind.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class AuthInfoActivity_ViewBinding implements Unbinder {
  private AuthInfoActivity target;

  private View viewBack;

  @UiThread
  public AuthInfoActivity_ViewBinding(AuthInfoActivity target) {
    // The decor view is the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthInfoActivity_ViewBinding(final AuthInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.authInfoName = Utils.findRequiredViewAsType(source, R.id.auth_info_name, "field 'authInfoName'", TextView.class);
    target.authInfoCard = Utils.findRequiredViewAsType(source, R.id.auth_info_card, "field 'authInfoCard'", TextView.class);
    // Back is bound only for clicks, so its view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthInfoActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null and must not be used.
    target.title = null;
    target.authInfoName = null;
    target.authInfoCard = null;

    // Removing the listener drops the last link from the back view to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
