/*
 * Walking-route search over Baidu's RoutePlanSearch. setByLocation and init must come before
 * startSearch, which reads both points and the search object that only init creates. release
 * destroys the search, and a later init builds a new one. Results arrive asynchronously through
 * init's listener.
 */
package com.obranix.qiyouriding.baidumap;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * 路线规划：setByLocation设起点终点，init后startSearch，结果经OnWalkingCallBack返回
 */
public class RoutePlanning {
    //步行
    private static final int TYPE_WALKING = 1;

    private RoutePlanSearch routePlanSearch;
    private LatLng startLatLng;
    private LatLng endLatLng;
    private OnWalkingCallBack onWalkingCallBack;

    public interface OnWalkingCallBack {
        void onWalkingCallBack(WalkingRouteResult walkingRouteResult);
    }

    public void setByLocation(LatLng startLatLng, LatLng endLatLng) {
        this.startLatLng = startLatLng;
        this.endLatLng = endLatLng;
    }

    public void init() {
        // Repeated calls keep the existing search and its listener.
        if (routePlanSearch != null) {
            return;
        }
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                // The field is read when the result arrives, so a callback set after init, or
                // swapped between searches, still receives it; with none set, the result is
                // dropped.
                if (onWalkingCallBack != null) {
                    onWalkingCallBack.onWalkingCallBack(walkingRouteResult);
                }
            }
        });
    }

    public void setOnWalkingCallBack(OnWalkingCallBack onWalkingCallBack) {
        this.onWalkingCallBack = onWalkingCallBack;
    }

    /**
     * @param type   1 步行
     * @param policy 路线策略，步行没有策略，传-1
     */
    public void startSearch(int type, int policy) {
        // Any type other than TYPE_WALKING starts no search, and no callback follows.
        if (type == TYPE_WALKING) {
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption()
                    .from(PlanNode.withLocation(startLatLng))
                    .to(PlanNode.withLocation(endLatLng)));
        }
    }

    public void release() {
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
    }
}
