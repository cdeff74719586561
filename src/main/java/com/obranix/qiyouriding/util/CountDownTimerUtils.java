/*
 * Runs one self-rescheduling Runnable on the main looper. start() fixes an absolute end time on
 * the elapsedRealtime clock and posts the first tick at once. Each tick then either reports the
 * time left and reposts itself, or calls onFinish once the end is reached. cancel() stops the
 * chain without calling onFinish, and calling start() again restarts from the full duration.
 */
package com.obranix.qiyouriding.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down timer that ticks every countDownInterval until millisInFuture has passed. Unlike
 * android.os.CountDownTimer it computes the end without overflow, so Long.MAX_VALUE ticks for
 * ever.
 */
public abstract class CountDownTimerUtils {
    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTime;
    private boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that still runs after cancel() returns without calling back.
            if (cancelled) {
                return;
            }
            // The time left is measured against an absolute end, so late ticks do not stretch the
            // total duration.
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                // The wait never goes past the end: with 60000 ms and 1000 ms steps, when 300 ms
                // remain the next tick comes after 300 ms and calls onFinish.
                handler.postDelayed(this, Math.min(countDownInterval, left));
            }
        }
    };

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized CountDownTimerUtils start() {
        cancelled = false;
        long now = SystemClock.elapsedRealtime();
        // The guard keeps now + millisInFuture from wrapping negative; Long.MAX_VALUE gives a
        // stopTime that is never reached.
        stopTime = millisInFuture > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + millisInFuture;
        // Any tick pending from an earlier start is removed, so only one chain ever runs.
        handler.removeCallbacks(tick);
        handler.post(tick);
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
