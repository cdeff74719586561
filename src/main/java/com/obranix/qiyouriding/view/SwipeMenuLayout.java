/*
 * A row that slides sideways to reveal menu views. Child 0 is the content and is laid out at this
 * layout's full width; every later visible child is placed after it, to the right. onMeasure sums
 * the menu widths into mMenuWidth, which bounds the horizontal scroll from 0 (closed) to
 * mMenuWidth (open). Both touch callbacks detect drags through checkDragging and scroll the row
 * directly. On release the row animates open or closed through smoothScrollTo; isExpand records
 * the target state and onLayout reapplies it.
 */
package com.obranix.qiyouriding.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单行：第一个子View是内容，铺满整行；其后的子View是菜单，排在内容右边，左滑或
 * smoothExpand() 时露出。
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Animation length in milliseconds for smoothExpand and smoothClose.
     */
    private static final int DURATION = 200;

    //菜单是否展开
    public boolean isExpand;

    /**
     * Sum of visible menu widths from the last measure; it is the largest allowed scrollX.
     */
    private int mMenuWidth;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            // The content is measured with this layout's own specs, and its height sets the row
            // height.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
            // Only when the width is unspecified does the content's width become the row width.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
        }
        height = resolveSize(height, heightMeasureSpec);
        //菜单与内容同高，宽度按自身
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            int lpWidth = menu.getLayoutParams().width;
            // A fixed layout width is used exactly; match_parent and wrap_content both fall back
            // to the menu's natural width.
            int menuWidthSpec = lpWidth >= 0 ? MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Each menu is forced to the row height; menus 120 and 80 wide give mMenuWidth 200.
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content spans the full row width, so the menus start just past the right edge
            // and stay hidden until scrolled in.
            int childWidth = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + childWidth, getMeasuredHeight());
            left += childWidth;
        }
        // Keeps an expanded row open across layout passes but leaves a running animation in
        // control of the scroll.
        if (isExpand && (mAnimator == null || !mAnimator.isRunning())) {
            scrollTo(mMenuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragging(ev);
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Claims the gesture even when no child took the down event, so later moves arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragging(ev);
                if (mDragging) {
                    // A finger moving left increases scrollX, clamped to 0 through mMenuWidth.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is settled the same way as a release, so a drag never leaves the row
                // half open.
                if (mDragging) {
                    //松手时过半展开，否则收起
                    if (getScrollX() > mMenuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    mDragging = false;
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void checkDragging(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // A drag needs horizontal movement beyond the slop that also exceeds the vertical
        // movement, so vertical scrolls of a parent list are left alone.
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            // mLastX restarts where the drag is recognized so the row does not jump by the slop
            // distance.
            mLastX = ev.getX();
            if (getParent() != null) {
                // Stops ancestors from intercepting the rest of the gesture once the row is
                // dragging.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    //展开菜单
    public void smoothExpand() {
        // isExpand changes at once, before the animation finishes.
        isExpand = true;
        smoothScrollTo(mMenuWidth);
    }

    //收起菜单
    public void smoothClose() {
        isExpand = false;
        smoothScrollTo(0);
    }

    //立即收起，列表复用行时用
    public void quickClose() {
        if (mAnimator != null) {
            // Canceled first so a running animation cannot scroll the row again after the jump to
            // 0.
            mAnimator.cancel();
        }
        isExpand = false;
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        if (mAnimator != null) {
            // Replacing a running animation lets the new target take over from the current scroll
            // position.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator from scrolling a detached view.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
