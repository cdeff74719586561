/*
 * Connects the title text and the tappable help_layout container of a HelpCateListAdapter row
 * holder to their ids, and clears both on unbind. unbind nulls its own reference first, so a
 * second call throws IllegalStateException rather than clearing again.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class HelpCateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HelpCateListAdapter.ViewHolder target;

  @UiThread
  public HelpCateListAdapter$ViewHolder_ViewBinding(HelpCateListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.helpName = Utils.findRequiredViewAsType(source, R.id.help_name, "field 'helpName'", TextView.class);
    target.helpLayout = Utils.findRequiredViewAsType(source, R.id.help_layout, "field 'helpLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpCateListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpName = null;
    target.helpLayout = null;
  }
}
