// Stand-in for the Baidu Map SDK's BaiduMap: keeps the map status, the overlays, the info window,
// the location layer's data and the listeners in memory; the location layer itself is not drawn.
// Status changes made through the API reach OnMapStatusChangeListener at once; taps and drags on
// the MapView reach the click, marker and status listeners as gestures.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final float MIN_ZOOM = 4;
    private static final float MAX_ZOOM = 21;

    private final MapView mapView;
    private final Projection projection;
    private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12);
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private MyLocationData locationData;
    private boolean loaded;

    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(mapStatus), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * The new status is applied at once, just as setMapStatus does, so listeners get a single
     * onMapStatusChange; the SDK's animateMapStatus moves the map over a short animation instead.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(mapStatus), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public Projection getProjection() {
        return projection;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    /**
     * The overlays on the map, in the order they were added. Not in the SDK: the stand-in draws
     * them without a map beneath, so this is where the map's content can be read.
     */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        mapView.invalidate();
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        mapView.invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public List<InfoWindow> getAllInfoWindows() {
        List<InfoWindow> shown = new ArrayList<>();
        if (infoWindow != null) {
            shown.add(infoWindow);
        }
        return shown;
    }

    // no location layer is drawn, so there is nothing to switch on (or to configure, below)
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    int viewWidth() {
        return mapView.getWidth();
    }

    int viewHeight() {
        return mapView.getHeight();
    }

    void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }

    private MapStatus clamp(MapStatus status) {
        return new MapStatus(status.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom)));
    }

    private void changeStatus(MapStatus status, int reason) {
        OnMapStatusChangeListener listener = mapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(mapStatus);
            listener.onMapStatusChangeStart(mapStatus, reason);
        }
        mapStatus = clamp(status);
        mapView.invalidate();
        if (listener != null) {
            listener.onMapStatusChange(mapStatus);
            listener.onMapStatusChangeFinish(mapStatus);
        }
    }

    void dispatchGestureStart() {
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeStart(mapStatus);
            mapStatusChangeListener.onMapStatusChangeStart(mapStatus, OnMapStatusChangeListener.REASON_GESTURE);
        }
    }

    void dispatchGestureMove(float dx, float dy) {
        // the map follows the finger: the new centre is the point that was dx, dy from it
        LatLng target = projection.fromScreen(viewWidth() / 2.0 - dx, viewHeight() / 2.0 - dy);
        mapStatus = new MapStatus(target, mapStatus.zoom);
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChange(mapStatus);
        }
    }

    void dispatchGestureFinish() {
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    void dispatchTap(float x, float y) {
        if (infoWindow != null && infoWindow.listener != null && hitsInfoWindow(infoWindow, x, y)) {
            infoWindow.listener.onInfoWindowClick();
            return;
        }
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y));
        }
    }

    private boolean hitsInfoWindow(InfoWindow window, float x, float y) {
        double[] xy = projection.toScreen(window.position);
        double bottom = xy[1] + window.yOffset;
        BitmapDescriptor image = window.bitmapDescriptor;
        return x >= xy[0] - image.width / 2.0 && x <= xy[0] + image.width / 2.0
                && y >= bottom - image.height && y <= bottom;
    }

    // the topmost marker whose icon (anchored at its bottom centre) covers the point
    private Marker markerAt(float x, float y) {
        Marker hit = null;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            if (marker.position == null || marker.icon == null) {
                continue;
            }
            double[] xy = projection.toScreen(marker.position);
            if (x >= xy[0] - marker.icon.width / 2.0 && x <= xy[0] + marker.icon.width / 2.0
                    && y >= xy[1] - marker.icon.height && y <= xy[1]) {
                if (hit == null || marker.zIndex >= hit.zIndex) {
                    hit = marker;
                }
            }
        }
        return hit;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
