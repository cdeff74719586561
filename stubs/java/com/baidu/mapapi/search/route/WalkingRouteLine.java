// Stand-in for the Baidu Map SDK's WalkingRouteLine: a walking route as a list of steps, each
// with the way points it passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingRouteLine {
    private final List<WalkingStep> steps;

    WalkingRouteLine(List<WalkingStep> steps) {
        this.steps = steps;
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }

    /**
     * Steps carry only way points here; the SDK's steps also give distance, duration and
     * instructions.
     */
    public static class WalkingStep {
        private final List<LatLng> wayPoints;

        WalkingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
