/*
 * Hosts one refreshable child created by the subclass and turns a vertical drag into a refresh
 * request. onInterceptTouchEvent uses the Mode and the subclass's readiness checks to decide
 * whether a move past the touch slop is a pull down or a pull up. It records the result in
 * mPullDirection and so takes over the gesture. onTouchEvent then measures the pull on release and
 * calls the listener. mRefreshing blocks all pulls until onRefreshComplete is called.
 */
package com.obranix.qiyouriding.view.PulltoRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view: a pull down at its top or a pull up at its end, longer than the
 * threshold, starts a refresh that lasts until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final int PULL_THRESHOLD_DP = 48;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    private final float mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mDownY;
    // 1 pulling down from the start, -1 pulling up from the end, 0 not pulling
    private int mPullDirection;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Threshold in pixels; 48 dp at density 3 is 144 px.
        mThreshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
        // Called from the base constructor before subclass field initializers run, so
        // implementations must not rely on their own instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, or with pulls disabled, every event passes through to the child
        // untouched.
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                // A downward move is tried first; a direction is set only when the mode allows it
                // and the child is ready at that edge.
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mPullDirection = 1;
                } else if (-dy > mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mPullDirection = -1;
                }
                break;
        }
        // Once a direction is set, the rest of the gesture goes to onTouchEvent instead of the
        // child.
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPullDirection == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Multiplying by the direction makes both pulls positive; down at 500 and up at 300
            // with direction -1 gives 200, which passes a 144 px threshold.
            float distance = (event.getY() - mDownY) * mPullDirection;
            int direction = mPullDirection;
            // Reset before calling back so the next gesture starts clean whether or not the pull
            // was long enough.
            mPullDirection = 0;
            // With no listener set, a long pull does not enter the refreshing state.
            if (distance >= mThreshold && mOnRefreshListener != null) {
                mRefreshing = true;
                if (direction > 0) {
                    mOnRefreshListener.onPullDownToRefresh(this);
                } else {
                    mOnRefreshListener.onPullUpToRefresh(this);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPullDirection = 0;
        }
        return true;
    }
}
