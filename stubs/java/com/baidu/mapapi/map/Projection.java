// Stand-in for the Baidu Map SDK's Projection: converts between points on the map and pixels of
// the MapView, on a Web Mercator plane 256 * 2^zoom pixels wide with the map status's target at
// the view's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Points map to pixels on a flat, north-up plane with the target at the view's centre, so rotation
 * and tilt play no part here; the SDK's Projection follows the map as it is drawn, rotated or
 * tilted.
 */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] xy = toScreen(latLng);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    double[] toScreen(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double size = worldSize(status.zoom);
        return new double[]{
                worldX(latLng.longitude, size) - worldX(status.target.longitude, size) + map.viewWidth() / 2.0,
                worldY(latLng.latitude, size) - worldY(status.target.latitude, size) + map.viewHeight() / 2.0};
    }

    LatLng fromScreen(double x, double y) {
        MapStatus status = map.getMapStatus();
        double size = worldSize(status.zoom);
        double wx = x - map.viewWidth() / 2.0 + worldX(status.target.longitude, size);
        double wy = y - map.viewHeight() / 2.0 + worldY(status.target.latitude, size);
        double longitude = wx / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(latitude, longitude);
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double worldY(double latitude, double size) {
        double rad = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * size;
    }
}
