/*
 * Replacement for the 1.x SmartRefreshLayout refresh listener: called with the old-named layout,
 * which SmartRefreshLayout adapts from the 2.x kernel's listener.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
