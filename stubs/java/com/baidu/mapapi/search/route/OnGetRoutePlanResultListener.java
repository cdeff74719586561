// Stand-in for the Baidu Map SDK's OnGetRoutePlanResultListener (walking results only).
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);
}
