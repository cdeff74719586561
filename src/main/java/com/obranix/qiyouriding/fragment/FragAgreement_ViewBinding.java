/*
 * ButterKnife binding for FragAgreement: the constructor looks up the list and the empty view by
 * id in the inflated layout and assigns them to the fragment's fields, throwing if either is
 * missing or of another type. unbind nulls those fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.obranix.qiyouriding.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.view.PulltoRefresh.PullToRefreshListView;

public class FragAgreement_ViewBinding implements Unbinder {
  private FragAgreement target;

  @UiThread
  public FragAgreement_ViewBinding(FragAgreement target, View source) {
    this.target = target;

    target.agreementListview = Utils.findRequiredViewAsType(source, R.id.agreement_listview, "field 'agreementListview'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragAgreement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementListview = null;
    target.emptyView = null;
  }
}
