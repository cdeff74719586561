// Stand-in for the Baidu Map SDK's RoutePlanSearch. With no route service, a walking search
// answers with the straight line from start to end, split into three steps of three way points
// each, delivered on the main thread like the SDK's answer.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final int STEPS = 3;
    private static final int POINTS_PER_STEP = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        LatLng from = option.from.location;
        LatLng to = option.to.location;
        List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
        for (int i = 0; i < STEPS; i++) {
            List<LatLng> wayPoints = new ArrayList<>();
            for (int j = 0; j < POINTS_PER_STEP; j++) {
                // Fractions run 0, 1/6, 1/3 for the first step, then 1/3, 1/2, 2/3, then 2/3, 5/6,
                // 1, so each step starts where the last one ended.
                double f = (i + (double) j / (POINTS_PER_STEP - 1)) / STEPS;
                wayPoints.add(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f));
            }
            steps.add(new WalkingRouteLine.WalkingStep(wayPoints));
        }
        final WalkingRouteResult result = new WalkingRouteResult(
                Collections.singletonList(new WalkingRouteLine(steps)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        // This is always true here, while the SDK returns whether the request could be sent.
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
