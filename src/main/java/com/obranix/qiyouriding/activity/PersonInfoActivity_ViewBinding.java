/*
 * Connects PersonInfoActivity to its layout through ButterKnife. The constructor looks up the five
 * annotated views to fill the activity's fields, then attaches debouncing click listeners to the
 * five clickable views, each of which forwards to onViewClicked. unbind reverses all of this.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks the bindings as already released.
   */
  private PersonInfoActivity target;

  /**
   * The click views are kept so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewClickPic;

  private View viewClickNickname;

  private View viewClickMobile;

  private View viewClickAuth;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // When no source view is given, the window's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type throws, with the field name in
    // the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.showMobile = Utils.findRequiredViewAsType(source, R.id.show_mobile, "field 'showMobile'", TextView.class);
    target.showNames = Utils.findRequiredViewAsType(source, R.id.show_names, "field 'showNames'", TextView.class);
    target.showAuth = Utils.findRequiredViewAsType(source, R.id.show_auth, "field 'showAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, in
    // addition to the activity's own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_pic, "method 'onViewClicked'");
    viewClickPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_nickname, "method 'onViewClicked'");
    viewClickNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_mobile, "method 'onViewClicked'");
    viewClickMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_auth, "method 'onViewClicked'");
    viewClickAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pic = null;
    target.showMobile = null;
    target.showNames = null;
    target.showAuth = null;

    // Removing the listeners stops the views from holding references back to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClickPic.setOnClickListener(null);
    viewClickPic = null;
    viewClickNickname.setOnClickListener(null);
    viewClickNickname = null;
    viewClickMobile.setOnClickListener(null);
    viewClickMobile = null;
    viewClickAuth.setOnClickListener(null);
    viewClickAuth = null;
  }
}
