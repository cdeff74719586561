/*
 * Fills a RegularAdapter row holder's layout, checkbox, title, name and money fields from a row
 * view, and clears them on unbind. Every lookup is required: a missing id or a view of another
 * class throws at once, so the row layout must define all five views with these types.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class RegularAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RegularAdapter.ViewHolder target;

  @UiThread
  public RegularAdapter$ViewHolder_ViewBinding(RegularAdapter.ViewHolder target, View source) {
    this.target = target;

    // regularLayout is the view RegularAdapter hangs the row click on, so this binding is what
    // makes rows clickable.
    target.regularLayout = Utils.findRequiredViewAsType(source, R.id.regular_layout, "field 'regularLayout'", LinearLayout.class);
    target.regularCheck = Utils.findRequiredViewAsType(source, R.id.regular_check, "field 'regularCheck'", CheckBox.class);
    target.regularTitle = Utils.findRequiredViewAsType(source, R.id.regular_title, "field 'regularTitle'", TextView.class);
    target.regularName = Utils.findRequiredViewAsType(source, R.id.regular_name, "field 'regularName'", TextView.class);
    target.regularMoney = Utils.findRequiredViewAsType(source, R.id.regular_money, "field 'regularMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegularAdapter.ViewHolder target = this.target;
    // After the first unbind target is null, so any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regularLayout = null;
    target.regularCheck = null;
    target.regularTitle = null;
    target.regularName = null;
    target.regularMoney = null;
  }
}
