/*
 * Replacement for the 1.x SmartRefreshLayout API (com.scwang.smartrefresh.layout.api), which no
 * registry serves: the 1.x interface is the served 2.x kernel's RefreshLayout under the old name,
 * so finishRefresh(), finishLoadMore() and the rest are the kernel's.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Setters inherited from the kernel return its RefreshLayout, not this one, while the 1.x
 * interface returned its own type.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
