// Stand-in for the Baidu Map SDK's MapView. It draws no map, only a plain background with what the
// app puts on the map (areas, lines and marker icons, at their place), which its BaiduMap holds. A tap reaches the info window, marker or map click
// listener under the finger, a drag moves the map's centre as a gesture, and the map reports
// itself loaded once the view is attached to a window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private final Runnable loadedRunnable = new Runnable() {
        @Override
        public void run() {
            map.onLoaded();
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.init(context);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public BaiduMap getMap() {
        return map;
    }

    // the stand-in has no zoom buttons or scale bar to show or hide
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /**
     * These lifecycle calls do nothing here, as there is no rendering to pause, resume or save,
     * whereas the SDK's MapView needs them forwarded from the host.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        removeCallbacks(loadedRunnable);
        map.clear();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polygon) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(((Polygon) overlay).fillColor);
                canvas.drawPath(path(((Polygon) overlay).points, true), paint);
            } else if (overlay instanceof Circle) {
                Circle circle = (Circle) overlay;
                Point centre = map.getProjection().toScreenLocation(circle.center);
                Point edge = map.getProjection().toScreenLocation(
                        new LatLng(circle.center.latitude + circle.radius / 111320.0, circle.center.longitude));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circle.fillColor);
                canvas.drawCircle(centre.x, centre.y, Math.abs(centre.y - edge.y), paint);
            } else if (overlay instanceof Polyline) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(((Polyline) overlay).color);
                paint.setStrokeWidth(((Polyline) overlay).width);
                canvas.drawPath(path(((Polyline) overlay).points, false), paint);
            }
        }
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).position != null && ((Marker) overlay).icon != null
                    && !((Marker) overlay).icon.getBitmap().isRecycled()) {
                Marker marker = (Marker) overlay;
                Point at = map.getProjection().toScreenLocation(marker.position);
                canvas.drawBitmap(marker.icon.getBitmap(), at.x - marker.icon.width / 2f, at.y - marker.icon.height, null);
            }
        }
        super.dispatchDraw(canvas);
    }

    private Path path(List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; points != null && i < points.size(); i++) {
            Point p = map.getProjection().toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(loadedRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.dispatchGestureStart();
                }
                if (dragging) {
                    map.dispatchGestureMove(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.dispatchGestureFinish();
                } else {
                    performClick();
                    map.dispatchTap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dispatchGestureFinish();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
