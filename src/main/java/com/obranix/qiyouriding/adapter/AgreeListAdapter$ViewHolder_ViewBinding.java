/*
 * Looks up the six views of one agreement row, stores them in an AgreeListAdapter.ViewHolder and
 * clears them again in unbind. Each lookup needs the id to exist in the row layout with the stated
 * type. unbind may be called only once.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class AgreeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AgreeListAdapter.ViewHolder target;

  @UiThread
  public AgreeListAdapter$ViewHolder_ViewBinding(AgreeListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    // The show_contract id is stored in the showContracts field and must be a Button.
    target.showContracts = Utils.findRequiredViewAsType(source, R.id.show_contract, "field 'showContracts'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.orderCode = null;
    target.status = null;
    target.money = null;
    target.createTime = null;
    target.number = null;
    target.showContracts = null;
  }
}
