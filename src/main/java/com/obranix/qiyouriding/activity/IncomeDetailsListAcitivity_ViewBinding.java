/*
 * Binds IncomeDetailsListAcitivity's title and list view from the given root and routes back taps
 * to its onViewClicked(View). unbind clears both fields and the listener.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class IncomeDetailsListAcitivity_ViewBinding implements Unbinder {
  private IncomeDetailsListAcitivity target;

  /**
   * Held only so unbind can remove the back listener, since the activity has no back field.
   */
  private View viewBack;

  @UiThread
  public IncomeDetailsListAcitivity_ViewBinding(IncomeDetailsListAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeDetailsListAcitivity_ViewBinding(final IncomeDetailsListAcitivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on, so the handler receives the back view itself.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailsListAcitivity target = this.target;
    // Binding can be undone only once; the second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;

    // Removing the listener keeps a stray tap from reaching the unbound activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
