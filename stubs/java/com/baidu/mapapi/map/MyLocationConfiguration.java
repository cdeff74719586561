// Stand-in for the Baidu Map SDK's MyLocationConfiguration: how the location layer shows the user.
// The stand-in draws no location layer, so nothing of it is kept.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
    }

    public enum LocationMode {
        NORMAL
    }
}
