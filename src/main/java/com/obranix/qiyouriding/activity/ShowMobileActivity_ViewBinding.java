/*
 * Connects ShowMobileActivity to its layout. title and showMobileNumber are stored as fields, and
 * the back view gets a debouncing listener. unbind clears them and may run only once.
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

public class ShowMobileActivity_ViewBinding implements Unbinder {
  private ShowMobileActivity target;

  /**
   * Held only so unbind can remove the back listener.
   */
  private View viewBack;

  @UiThread
  public ShowMobileActivity_ViewBinding(ShowMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowMobileActivity_ViewBinding(final ShowMobileActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.showMobileNumber = Utils.findRequiredViewAsType(source, R.id.show_mobile_number, "field 'showMobileNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is dropped; this works because back
        // is the only bound click target.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowMobileActivity target = this.target;
    // Thrown on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.showMobileNumber = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
