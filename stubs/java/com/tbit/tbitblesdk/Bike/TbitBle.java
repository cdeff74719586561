/*
 * Stand-in for the Tbit Bluetooth lock SDK (com.tbit.tbitblesdk), which no registry serves. It
 * answers as a lock in range would: connect, unlock and lock report through their callbacks on the
 * main thread, posted rather than called at once as a device's answer would be; result 0 is
 * success. After connecting and after each command the connected lock reports its state.
 */
package com.tbit.tbitblesdk.Bike;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tbit.tbitblesdk.Bike.model.BikeState;
import com.tbit.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.tbit.tbitblesdk.protocol.ProtocolAdapter;
import com.tbit.tbitblesdk.protocol.callback.ResultCallback;

public class TbitBle {
    private static final int SUCCEED = 0;
    private static final int NOT_INITIALIZED = -1;
    private static final int ILLEGAL_ARGUMENT = -2;
    private static final int NOT_CONNECTED = -3;

    private static final Object COMMANDS = new Object();
    private static Handler sHandler;
    private static ProtocolAdapter sAdapter;
    private static String sConnectedMac;
    private static StateCallback sStateCallback;

    /**
     * The context is ignored here, while the SDK uses it to reach Bluetooth.
     */
    public static void initialize(Context context, ProtocolAdapter adapter) {
        sAdapter = adapter;
    }

    public static void connect(final String mac, String key, final ResultCallback resultCallback,
                               final StateCallback stateCallback) {
        if (sAdapter == null) {
            answer(resultCallback, NOT_INITIALIZED);
            return;
        }
        // The key only has to be non-empty; no lock checks it, so a wrong key still connects.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(key)) {
            answer(resultCallback, ILLEGAL_ARGUMENT);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                sConnectedMac = mac;
                sStateCallback = stateCallback;
                resultCallback.onResult(SUCCEED);
                reportState();
            }
        });
    }

    public static void unlock(ResultCallback resultCallback) {
        command(resultCallback);
    }

    public static void lock(ResultCallback resultCallback) {
        command(resultCallback);
    }

    public static void disConnect() {
        sConnectedMac = null;
        sStateCallback = null;
    }

    /**
     * Drops the answers not yet delivered.
     */
    public static void cancelAllCommand() {
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(COMMANDS);
        }
    }

    public static void destroy() {
        cancelAllCommand();
        disConnect();
        sAdapter = null;
    }

    private static void command(final ResultCallback resultCallback) {
        if (sConnectedMac == null) {
            answer(resultCallback, NOT_CONNECTED);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sConnectedMac == null) {
                    resultCallback.onResult(NOT_CONNECTED);
                    return;
                }
                resultCallback.onResult(SUCCEED);
                reportState();
            }
        });
    }

    private static void reportState() {
        if (sStateCallback != null && sConnectedMac != null) {
            sStateCallback.onStateUpdated(new BikeState());
        }
    }

    private static void answer(final ResultCallback resultCallback, final int result) {
        post(new Runnable() {
            @Override
            public void run() {
                resultCallback.onResult(result);
            }
        });
    }

    private static void post(Runnable runnable) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.postAtTime(runnable, COMMANDS, SystemClock.uptimeMillis());
    }
}
