/*
 * Connects the feed_name text view of a FeedBackAdapter row holder to its id and clears it on
 * unbind. A second unbind throws IllegalStateException because the first one already nulled the
 * target.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class FeedBackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackAdapter.ViewHolder target;

  @UiThread
  public FeedBackAdapter$ViewHolder_ViewBinding(FeedBackAdapter.ViewHolder target, View source) {
    this.target = target;

    target.feed_name = Utils.findRequiredViewAsType(source, R.id.feed_name, "field 'feed_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feed_name = null;
  }
}
