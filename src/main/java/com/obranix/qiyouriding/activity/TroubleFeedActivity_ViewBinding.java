/*
 * Binds TroubleFeedActivity's annotated views by id and sends clicks on the back and submit views
 * to onViewClicked through DebouncingOnClickListener. unbind clears those fields and listeners and
 * may run only once per binding.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.view.ninegride.NineView;

public class TroubleFeedActivity_ViewBinding implements Unbinder {
  private TroubleFeedActivity target;

  private View viewSubFeedback;

  private View viewBack;

  @UiThread
  public TroubleFeedActivity_ViewBinding(TroubleFeedActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TroubleFeedActivity_ViewBinding(final TroubleFeedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given type; the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", NineView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.feedGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'feedGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.sub_feedback, "field 'subFeedback' and method 'onViewClicked'");
    target.subFeedback = Utils.castView(view, R.id.sub_feedback, "field 'subFeedback'", Button.class);
    viewSubFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    TroubleFeedActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.nine = null;
    target.input = null;
    target.feedGrid = null;
    target.subFeedback = null;

    viewSubFeedback.setOnClickListener(null);
    viewSubFeedback = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
