/*
 * Wires WriteSignActivity's title and linepathview fields to views in its layout. Taps on back,
 * reset_path and save_path all go to the one onViewClicked(View), which tells them apart by id.
 * The three clicked views are kept so unbind can detach their listeners; after unbind the fields
 * are null, and a second unbind throws IllegalStateException.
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
import com.obranix.qiyouriding.view.LinePathView;

public class WriteSignActivity_ViewBinding implements Unbinder {
  private WriteSignActivity target;

  private View viewBack;

  private View viewResetPath;

  private View viewSavePath;

  @UiThread
  public WriteSignActivity_ViewBinding(WriteSignActivity target) {
    // Searches from the window's decor view, so the content view must already be set; otherwise
    // the required views are not found and binding fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteSignActivity_ViewBinding(final WriteSignActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The view with this id must be a LinePathView, or binding throws.
    target.linepathview = Utils.findRequiredViewAsType(source, R.id.linepathview, "field 'linepathview'", LinePathView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_path, "method 'onViewClicked'");
    viewResetPath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_path, "method 'onViewClicked'");
    viewSavePath = view;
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
    WriteSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.linepathview = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // released activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewResetPath.setOnClickListener(null);
    viewResetPath = null;
    viewSavePath.setOnClickListener(null);
    viewSavePath = null;
  }
}
