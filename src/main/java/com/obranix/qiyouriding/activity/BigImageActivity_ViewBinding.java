/*
 * Looks up BigImageActivity's pager and index label in a root view, which is the window's decor
 * view by default, and assigns them to its fields; unbind sets them back to null. A lookup throws
 * if an id is absent or the view has another type, so binding must come after the layout is set.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class BigImageActivity_ViewBinding implements Unbinder {
  private BigImageActivity target;

  @UiThread
  public BigImageActivity_ViewBinding(BigImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImageActivity_ViewBinding(BigImageActivity target, View source) {
    this.target = target;

    target.bigImgPager = Utils.findRequiredViewAsType(source, R.id.big_img_pager, "field 'bigImgPager'", ViewPager.class);
    target.bigImgIndex = Utils.findRequiredViewAsType(source, R.id.big_img_index, "field 'bigImgIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImageActivity target = this.target;
    // A second call to unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigImgPager = null;
    target.bigImgIndex = null;
  }
}
