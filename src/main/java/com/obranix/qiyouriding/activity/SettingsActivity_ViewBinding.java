/*
 * Connects SettingsActivity to its layout. title and tvCacheSize are stored as fields, and back,
 * click_user, logout, click_cache and click_about each get a debouncing listener that calls the
 * one onViewClicked handler. unbind nulls the two fields, removes the five listeners, and throws
 * if run a second time.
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

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Five stored views, one per click target, kept so unbind can detach exactly the listeners set
   * here.
   */
  private View viewBack;

  private View viewClickUser;

  private View viewLogout;

  private View viewClickCache;

  private View viewClickAbout;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor-view root requires the activity's content view to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // tvCacheSize is only a field here; any text it shows is set by the activity.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    // The five click targets have no fields, so the handler must tell them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_user, "method 'onViewClicked'");
    viewClickUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
    viewLogout = view;
    // logout goes through the same debounced path, so repeated fast taps reach onViewClicked only
    // once until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_cache, "method 'onViewClicked'");
    viewClickCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_about, "method 'onViewClicked'");
    viewClickAbout = view;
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
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails before touching any view.
    this.target = null;

    target.title = null;
    target.tvCacheSize = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClickUser.setOnClickListener(null);
    viewClickUser = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewClickCache.setOnClickListener(null);
    viewClickCache = null;
    viewClickAbout.setOnClickListener(null);
    viewClickAbout = null;
  }
}
