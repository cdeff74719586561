/*
 * Lays adapter items side by side in one row, scrolls them sideways by dragging, and reports taps
 * through AdapterView's item-click listener. setAdapter and the data observer only set
 * mDataChanged and request a layout. The next onMeasure, or onLayout if measure did not run, calls
 * fillChildren to rebuild every child from the adapter at once, with no view reuse. onMeasure sums
 * child widths into mContentWidth, which clamp uses to bound scrollX both after layout and during
 * drags. onInterceptTouchEvent and onTouchEvent share mDownX, mLastX and mDragging, so a
 * horizontal move past the touch slop takes the gesture away from the children.
 */
package com.obranix.qiyouriding.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：子项从左到右排开，左右拖动滚动，点击回调 OnItemClickListener。
 * 子项只在设置适配器或数据变化后的下一次布局时向适配器取一次。
 */
public class HorizontalListViewNew extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Set by setAdapter and the observer and cleared only by fillChildren, so children are rebuilt
     * once per change.
     */
    private boolean mDataChanged;
    /**
     * Sum of measured child widths from the last onMeasure; the right bound of scrolling is this
     * minus the view width.
     */
    private int mContentWidth;
    private final int mTouchSlop;
    private float mDownX, mLastX;
    private boolean mDragging;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any adapter change rebuilds all children on the next layout pass rather than
            // updating single items.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListViewNew(Context context) {
        this(context, null);
    }

    public HorizontalListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering the old adapter keeps its later changes from triggering rebuilds of
            // this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    //数据变化后重新取子项
    private void fillChildren() {
        // Cleared first so the measure and layout calls that follow do not rebuild again.
        mDataChanged = false;
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView is always passed, so the adapter creates a fresh view for every
            // position on each rebuild.
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // With preventRequestLayout set to true, children are added during a measure or layout
            // pass without requesting another layout.
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children get the exact height when this view's height is fixed; otherwise they size
        // themselves freely.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unspecified so each child takes its natural width; for example widths 100,
            // 150 and 200 give mContentWidth 450.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            mContentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Height follows the tallest child, capped by an AT_MOST limit; the view's own width comes
        // from the spec and ignores the content width.
        int height = heightMode == MeasureSpec.UNSPECIFIED ? maxHeight
                : heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize) : heightSize;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mDataChanged) {
            fillChildren();
            // If the flag is still set here, children are rebuilt and measured at the current size
            // so they have measured widths before they are placed.
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed edge to edge from x 0 in adapter order; scrolling, not the
            // layout offsets, moves them.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Re-clamped after every layout so a shrunk content width or a wider view does not leave
        // the scroll past the end.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int clamp(int scrollX) {
        // The allowed range is 0 to mContentWidth minus the width: content 450 in a 300 wide view
        // gives 0 to 150, and content narrower than the view pins the scroll at 0.
        return Math.max(0, Math.min(scrollX, mContentWidth - getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts; once past the slop the
                // gesture is intercepted, and mLastX restarts there so the first scroll step does
                // not jump.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger left scrolls right: a last x of 200 and a current x of 180
                    // add 20 to scrollX before clamping.
                    scrollTo(clamp(getScrollX() + (int) (mLastX - event.getX())), 0);
                    mLastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    //点击
                    int x = (int) event.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // The child index equals the adapter position because fillChildren
                            // adds one child per position, in order.
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture even when
        // no child took the down event.
        return true;
    }
}
