/*
 * Assigns AgreeMentActivity's title, tab strip and pager from its layout, wires the back button to
 * onViewClicked, and on unbind clears those fields and the listener so the activity's views are
 * not kept.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class AgreeMentActivity_ViewBinding implements Unbinder {
  private AgreeMentActivity target;

  private View viewBack;

  @UiThread
  public AgreeMentActivity_ViewBinding(AgreeMentActivity target) {
    // Uses the decor view as root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreeMentActivity_ViewBinding(final AgreeMentActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.agreementTabs = Utils.findRequiredViewAsType(source, R.id.agreement_tabs, "field 'agreementTabs'", TabLayout.class);
    target.agreementViewpager = Utils.findRequiredViewAsType(source, R.id.agreement_viewpager, "field 'agreementViewpager'", ViewPager.class);
    // The back button has no field; its view is held here only so unbind can detach the listener.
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
    AgreeMentActivity target = this.target;
    // Calling unbind twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.agreementTabs = null;
    target.agreementViewpager = null;

    // The listener is removed before the reference is dropped, breaking the link from the view
    // back to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
