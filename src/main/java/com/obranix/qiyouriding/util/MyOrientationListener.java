/*
 * Wraps the orientation sensor. start() looks up the default sensor and registers this object at
 * UI rate, and stop() unregisters it. For each event, the first value, the azimuth in degrees, is
 * passed to the listener when it differs from the previous event's value by more than one degree.
 */
package com.obranix.qiyouriding.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器:手机朝向(与正北的夹角)变化超过1度时回调
 */
public class MyOrientationListener implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private float lastX;
    private OnOrientationListener onOrientationListener;

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    //开始监听
    @SuppressWarnings("deprecation")
    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        // If the device has no orientation sensor, nothing is registered and no callback ever
        // comes.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    //停止监听
    public void stop() {
        if (sensorManager != null) {
            // Unregisters this listener from all sensors, and does nothing if start() never ran.
            sensorManager.unregisterListener(this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[0];
            // lastX starts at 0, so the first reading above 1 degree is reported; going from 359
            // to 0.5 differs by 358.5 and is reported, since no wrap-around is handled.
            if (Math.abs(x - lastX) > 1.0) {
                if (onOrientationListener != null) {
                    onOrientationListener.onOrientationChanged(x);
                }
            }
            // Updated on every event, reported or not, so a turn of under one degree per event is
            // never reported.
            lastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
