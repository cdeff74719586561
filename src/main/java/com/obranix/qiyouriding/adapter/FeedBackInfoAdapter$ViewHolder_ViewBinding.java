/*
 * Connects the feed_name text and the choose_layout container of a FeedBackInfoAdapter row holder,
 * and clears both on unbind. A second unbind throws IllegalStateException because the first one
 * already nulled the target.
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

public class FeedBackInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackInfoAdapter.ViewHolder target;

  @UiThread
  public FeedBackInfoAdapter$ViewHolder_ViewBinding(FeedBackInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.feed_name = Utils.findRequiredViewAsType(source, R.id.feed_name, "field 'feed_name'", TextView.class);
    // choose_layout is the view whose background the adapter recolours to show whether an entry is
    // chosen.
    target.choose_layout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'choose_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feed_name = null;
    target.choose_layout = null;
  }
}
