/*
 * Connects the logo image, the name text and the tappable click_btn container of a HelpCateAdapter
 * row holder, and releases them on unbind. The constructor must run on the inflated row before
 * those fields are used. unbind may run only once: a second call finds the target already null and
 * throws IllegalStateException.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class HelpCateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HelpCateAdapter.ViewHolder target;

  @UiThread
  public HelpCateAdapter$ViewHolder_ViewBinding(HelpCateAdapter.ViewHolder target, View source) {
    this.target = target;

    target.helpCateLogo = Utils.findRequiredViewAsType(source, R.id.help_cate_logo, "field 'helpCateLogo'", ImageView.class);
    target.helpCateName = Utils.findRequiredViewAsType(source, R.id.help_cate_name, "field 'helpCateName'", TextView.class);
    target.click = Utils.findRequiredViewAsType(source, R.id.click_btn, "field 'click'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpCateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpCateLogo = null;
    target.helpCateName = null;
    target.click = null;
  }
}
