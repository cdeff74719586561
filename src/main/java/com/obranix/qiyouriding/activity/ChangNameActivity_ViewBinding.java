/*
 * Attaches ChangNameActivity's title, save button and text field to views in the given layout.
 * Clicks on the save button, back button and clear icon all go through DebouncingOnClickListeners
 * to the single onViewClicked handler, which tells them apart by view id. The one-argument
 * constructor looks up views in the window's decor view, so the content view must be set first. A
 * missing id makes findRequiredView throw.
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

public class ChangNameActivity_ViewBinding implements Unbinder {
  private ChangNameActivity target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners; the clear icon
   * has no matching field on the activity.
   */
  private View viewTopRight;

  private View viewBack;

  private View viewNameUpdateImg;

  @UiThread
  public ChangNameActivity_ViewBinding(ChangNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangNameActivity_ViewBinding(final ChangNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title, "field 'title'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    // The save button is both a field and a click source, so one lookup serves both the assignment
    // and the listener below.
    view = Utils.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onViewClicked'");
    target.topRight = Utils.castView(view, R.id.top_right, "field 'topRight'", TextView.class);
    viewTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text field has no click handler, so a typed lookup with no kept reference is enough.
    target.editActivityChangeInfo = Utils.findRequiredViewAsType(source, R.id.edit_activity_change_info, "field 'editActivityChangeInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_update_img, "method 'onViewClicked'");
    viewNameUpdateImg = view;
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
    ChangNameActivity target = this.target;
    // A second unbind fails here because target is nulled on the first call; after unbind, the
    // activity's three view fields are null and none of the three views has a listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.topRight = null;
    target.editActivityChangeInfo = null;

    viewTopRight.setOnClickListener(null);
    viewTopRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNameUpdateImg.setOnClickListener(null);
    viewNameUpdateImg = null;
  }
}
