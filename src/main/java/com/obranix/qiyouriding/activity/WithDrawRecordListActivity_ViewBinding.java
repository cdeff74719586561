/*
 * Connects WithDrawRecordListActivity's title, listview and emptyView fields to views in its
 * layout, and sends taps on the back view to onViewClicked. The one-argument constructor searches
 * from the window's decor view. unbind nulls the fields and detaches the listener, and it may run
 * only once: a second call finds target cleared and throws IllegalStateException.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class WithDrawRecordListActivity_ViewBinding implements Unbinder {
  private WithDrawRecordListActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View viewBack;

  @UiThread
  public WithDrawRecordListActivity_ViewBinding(WithDrawRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawRecordListActivity_ViewBinding(final WithDrawRecordListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if an id is missing or the view has another type, so the layout
    // must contain all three views with these types.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // The click is debounced, so a burst of taps is handled as a single call to onViewClicked.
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
    WithDrawRecordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;
    target.emptyView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
