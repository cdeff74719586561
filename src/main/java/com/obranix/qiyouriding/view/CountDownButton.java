/*
 * A Button that counts down from a configurable duration, 60 s by default, in one-second steps
 * using CountDownTimerUtils on the main thread. A click never starts the count by itself: it only
 * reports to the callback with the remaining time. That time is 0 whenever no count is running, so
 * the callback can decide whether to call start(). start() replaces any running count, cancel()
 * stops one silently without calling onFinish, and destroy() also drops the callback.
 */
package com.obranix.qiyouriding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.obranix.qiyouriding.util.CountDownTimerUtils;

/**
 * 获取验证码倒计时按钮：点击交给回调，start()后在主线程每秒倒数，结束时回调onFinish
 */
public class CountDownButton extends Button {
    /**
     * The spacing between onTick calls.
     */
    private static final long INTERVAL = 1000L;

    private long mMillisInFuture = 60 * 1000L;//倒计时总时长
    private long mCurrentmillis;//剩余时间，未倒计时为0
    private CountDownTimerUtils mTimer;
    private CountDownButtonOperationCallBack mCallBack;

    public interface CountDownButtonOperationCallBack {
        //用户点击
        void onClickFromUser(boolean isFromUser, long mCurrentmillis, CountDownButton countDownButton);

        //倒计时结束
        void onFinish();

        //每秒回调
        void onTick(long millisUntilFinished, CountDownButton countDownButton);
    }

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        // Using buttonStyle as the default style keeps the normal Button look when no style is
        // given.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set in the constructor; a later setOnClickListener call on this view replaces it, and
        // the callback then no longer gets clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickFromUser(true, mCurrentmillis, CountDownButton.this);
                }
            }
        });
    }

    public void setOnOperationCallBack(CountDownButtonOperationCallBack callBack) {
        mCallBack = callBack;
    }

    //设置倒计时总时长，下次start生效
    public void millisInFuture(long millisInFuture) {
        // Does not touch a count that is already running.
        mMillisInFuture = millisInFuture;
    }

    public long getmCurrentmillis() {
        return mCurrentmillis;
    }

    //开始倒计时
    public void start() {
        // Stopping the previous timer first means only one chain of ticks ever updates
        // mCurrentmillis.
        cancel();
        // Set before the first tick, so a click right after start already sees a non-zero
        // remaining time.
        mCurrentmillis = mMillisInFuture;
        mTimer = new CountDownTimerUtils(mMillisInFuture, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCurrentmillis = millisUntilFinished;
                if (mCallBack != null) {
                    mCallBack.onTick(millisUntilFinished, CountDownButton.this);
                }
            }

            @Override
            public void onFinish() {
                mCurrentmillis = 0;
                // Cleared so that a later cancel() does not touch a finished timer; mCurrentmillis
                // at 0 marks the button idle again.
                mTimer = null;
                if (mCallBack != null) {
                    mCallBack.onFinish();
                }
            }
        };
        mTimer.start();
    }

    //取消倒计时
    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Reset even with no timer, so the next click reports 0.
        mCurrentmillis = 0;
    }

    //页面销毁时调用
    public void destroy() {
        cancel();
        // Dropping the callback releases the listener, so no tick or click reaches it after the
        // screen is gone.
        mCallBack = null;
    }
}
