/*
 * Connects HelpCateListActivity's annotated fields and back handler to its layout's views, and
 * undoes that in unbind. The constructor finds the title, pull-to-refresh list and empty view by
 * ID and routes back clicks to the activity; unbind clears these and may run only once.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.view.PulltoRefresh.PullToRefreshListView;

public class HelpCateListActivity_ViewBinding implements Unbinder {
  private HelpCateListActivity target;

  private View viewBack;

  @UiThread
  public HelpCateListActivity_ViewBinding(HelpCateListActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpCateListActivity_ViewBinding(final HelpCateListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The list is bound as PullToRefreshListView, so the layout view with this ID must be that
    // type, or the lookup throws.
    target.helpList = Utils.findRequiredViewAsType(source, R.id.help_cate_listview, "field 'helpList'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onViewClicked, since the activity's handler takes no View.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpCateListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.helpList = null;
    target.emptyView = null;

    // Detaching the listener stops the back view from keeping the activity reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
