/*
 * Fills an IncomeDetailsAdapter row holder's date, total and entry-container fields from a row
 * view, and nulls them again on unbind. Each lookup throws if the id is absent or the view has
 * another type, so the row layout must contain all three views.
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

public class IncomeDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IncomeDetailsAdapter.ViewHolder target;

  @UiThread
  public IncomeDetailsAdapter$ViewHolder_ViewBinding(IncomeDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.incomeDate = Utils.findRequiredViewAsType(source, R.id.income_date, "field 'incomeDate'", TextView.class);
    target.incomeTotal = Utils.findRequiredViewAsType(source, R.id.income_total, "field 'incomeTotal'", TextView.class);
    target.incomeEntries = Utils.findRequiredViewAsType(source, R.id.income_entries, "field 'incomeEntries'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailsAdapter.ViewHolder target = this.target;
    // Nulling target right after this check makes any repeated call end in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.incomeDate = null;
    target.incomeTotal = null;
    target.incomeEntries = null;
  }
}
