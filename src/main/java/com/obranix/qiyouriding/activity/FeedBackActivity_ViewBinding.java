/*
 * Butter Knife binding for FeedBackActivity. The constructor looks up each required view in the
 * source, stores it in the activity's fields, and routes debounced clicks on the submit and back
 * views to onViewClicked. The two clickable views are kept so that unbind can detach their
 * listeners and clear the bound fields.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.view.ninegride.NineView;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View viewSubFeedback;

  private View viewBack;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // With no source given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // The submit view is found once and serves both as the subFeedback field, after a cast to
    // Button, and as the click target.
    view = Utils.findRequiredView(source, R.id.sub_feedback, "field 'subFeedback' and method 'onViewClicked'");
    target.subFeedback = Utils.castView(view, R.id.sub_feedback, "field 'subFeedback'", Button.class);
    viewSubFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editorFontCount = Utils.findRequiredViewAsType(source, R.id.editor_font_count, "field 'editorFontCount'", TextView.class);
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
    FeedBackActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.input = null;
    target.subFeedback = null;
    target.editorFontCount = null;
    target.nine = null;

    viewSubFeedback.setOnClickListener(null);
    viewSubFeedback = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
