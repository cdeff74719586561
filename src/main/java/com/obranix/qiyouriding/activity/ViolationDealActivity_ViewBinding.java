/*
 * Wires ViolationDealActivity's annotated view fields and click handler to views found under a
 * layout root, and undoes that wiring on unbind. The one-argument constructor uses the activity's
 * decor view as the root. Unbind may run once, after which the activity's view fields are null and
 * both listeners are detached.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.view.ninegride.NineView;

public class ViolationDealActivity_ViewBinding implements Unbinder {
  private ViolationDealActivity target;

  private View viewBack;

  private View viewSend;

  @UiThread
  public ViolationDealActivity_ViewBinding(ViolationDealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationDealActivity_ViewBinding(final ViolationDealActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // One lookup serves both the send field and its click listener; the view is kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
    // Both listeners route to the same onViewClicked, which switches on the view id; the
    // debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", NineView.class);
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
    ViolationDealActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.input = null;
    target.send = null;
    target.nine = null;

    // Listeners are removed before the view references are dropped, so the detached views no
    // longer call back into the activity.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
