/*
 * Attaches ChooseAddressListActivity's title, RecyclerView and emptyView fields to views in the
 * given layout. Back-button clicks go through a DebouncingOnClickListener to onViewClicked. The
 * one-argument constructor searches the window's decor view, so the content view must be set
 * first, and each findRequiredView throws if its id is absent. unbind works once: it nulls the
 * three fields and removes the back listener.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class ChooseAddressListActivity_ViewBinding implements Unbinder {
  private ChooseAddressListActivity target;

  /**
   * Kept only so unbind can remove the listener set on the back button.
   */
  private View viewBack;

  @UiThread
  public ChooseAddressListActivity_ViewBinding(ChooseAddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseAddressListActivity_ViewBinding(final ChooseAddressListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title, "field 'title'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = Utils.castView(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = Utils.castView(view, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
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
    ChooseAddressListActivity target = this.target;
    // Clearing target before the field resets means a second unbind call throws here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.emptyView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
