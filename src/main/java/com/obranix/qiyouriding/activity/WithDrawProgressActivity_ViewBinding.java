/*
 * ButterKnife binding for WithDrawProgressActivity. It binds the title view and sends debounced
 * back clicks to the no-argument onViewClicked. unbind clears both and may be called only once.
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

public class WithDrawProgressActivity_ViewBinding implements Unbinder {
  private WithDrawProgressActivity target;

  private View viewBack;

  @UiThread
  public WithDrawProgressActivity_ViewBinding(WithDrawProgressActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawProgressActivity_ViewBinding(final WithDrawProgressActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click target takes no View argument, so the clicked view p0 is discarded here.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawProgressActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Clearing the listener releases the anonymous class that holds target.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
