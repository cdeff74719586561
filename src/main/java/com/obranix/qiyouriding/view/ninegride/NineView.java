/*
 * Shows up to maxCount images, or all of them with showAll, in a three-column grid of square
 * cells. Each cell is a FrameLayout holding an image and an optional close button. The
 * configuration methods only store values. urlList reports duplicate URLs through onSamePhotos and
 * then calls build, which recreates every cell and passes each image to the callback for loading.
 * onMeasure and onLayout size and place the cells with cellSize, using the same spacing across and
 * down. Count, close-button and callback settings take effect at the next urlList call, so they
 * must be set before it.
 */
package com.obranix.qiyouriding.view.ninegride;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 九宫格图片：每行3格，格子为正方形。图片的加载和点击交给 NineViewShowCallBack；
 * 只有一张图时走 onDisplayOneImage，多张时走 onDisplayImage（带右上角的关闭按钮）。
 * spacing 与 CloseSize 的单位均为像素。
 */
public class NineView extends ViewGroup {
    private static final int COLUMNS = 3;

    /**
     * Applied by showCount unless showAll is set.
     */
    private int maxCount = 9;
    /**
     * Side length of the close button in pixels.
     */
    private int closeSize = 60;
    private boolean showCloseButton = false;
    private float spacing = 0f;
    private boolean showAll = false;
    private NineViewShowCallBack callBack;
    /**
     * Held by reference, not copied; click callbacks pass this same list.
     */
    private List<String> urlList = new ArrayList<>();

    public interface NineViewShowCallBack {
        //只有一张图片时的展示
        void onDisplayOneImage(RatioImageView imageView, String url, int parentWidth, Context context);

        //多张图片时的展示，closeView 未开启关闭按钮时为 null
        void onDisplayImage(RatioImageView imageView, RatioImageView closeView, String url, int parentWidth, Context context);

        //点击图片
        void onClickImage(int position, String url, List<String> urlList, Context context);

        //点击图片的关闭按钮
        void onClickImageColse(int position, String url, List<String> urlList, Context context);

        //图片集合中有重复的图片
        void onSamePhotos(List<String> samePhotos);
    }

    public NineView(Context context) {
        super(context);
    }

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //最多显示的张数
    public NineView maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    //关闭按钮的边长
    public NineView CloseSize(int closeSize) {
        this.closeSize = closeSize;
        return this;
    }

    public NineView isShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    //格子间距
    public NineView spacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    //true 时超过 maxCount 也全部显示
    public NineView isShowAll(boolean showAll) {
        this.showAll = showAll;
        return this;
    }

    public NineView setNineViewShowCallBack(NineViewShowCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public NineView setUrlList(List<String> urlList) {
        return urlList(urlList);
    }

    //设置图片集合并刷新，集合由调用方持有，点击回调中的位置即集合中的下标
    public NineView urlList(List<String> urlList) {
        // A null list becomes a new empty list. The caller's list is kept as given, so later edits
        // to it reach click callbacks but not the cells until urlList is called again.
        this.urlList = urlList == null ? new ArrayList<String>() : urlList;
        checkSamePhotos();
        build();
        return this;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    private void checkSamePhotos() {
        Set<String> seen = new HashSet<>();
        List<String> same = new ArrayList<>();
        for (String url : urlList) {
            // A URL is added to same only on its second occurrence; [a, b, a, a, b] reports [a,
            // b].
            if (!seen.add(url) && !same.contains(url)) {
                same.add(url);
            }
        }
        if (same.size() > 0 && callBack != null) {
            callBack.onSamePhotos(same);
        }
    }

    private int showCount() {
        // For example, 12 URLs with maxCount 9 shows 9.
        return showAll ? urlList.size() : Math.min(urlList.size(), maxCount);
    }

    private void build() {
        removeAllViews();
        int count = showCount();
        // Before layout the width is 0, so the screen width is passed to the display callbacks
        // instead.
        int parentWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < count; i++) {
            // Captured per cell so the click handlers report the index in urlList.
            final int position = i;
            final String url = urlList.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            RatioImageView imageView = new RatioImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onClickImage(position, url, urlList, getContext());
                    }
                }
            });
            RatioImageView closeView = null;
            // A single image never gets a close button, even when the button is enabled.
            if (count > 1 && showCloseButton) {
                closeView = new RatioImageView(getContext());
                closeView.setImageResource(android.R.drawable.ic_delete);
                closeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Pinned to the top-right corner of the cell, above the image.
                cell.addView(closeView, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
                closeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.onClickImageColse(position, url, urlList, getContext());
                        }
                    }
                });
            }
            addView(cell);
            if (callBack != null) {
                // The callback receives the views after the cell has been added to this layout.
                if (count == 1) {
                    callBack.onDisplayOneImage(imageView, url, parentWidth, getContext());
                } else {
                    callBack.onDisplayImage(imageView, closeView, url, parentWidth, getContext());
                }
            }
        }
        requestLayout();
    }

    private int cellSize(int contentWidth) {
        // Three cells and two gaps fill the width; 1080 px with spacing 30 gives (1080 - 60) / 3 =
        // 340.
        return Math.max(0, (int) ((contentWidth - spacing * (COLUMNS - 1)) / COLUMNS));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An unspecified width falls back to the screen width.
            width = getResources().getDisplayMetrics().widthPixels;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int count = getChildCount();
        // Rounds up, so 7 cells need 3 rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = getPaddingTop() + getPaddingBottom();
        if (rows > 0) {
            // Continuing the example, 3 rows of 340 with 2 gaps of 30 give 1080, plus padding.
            height += rows * cell + (int) ((rows - 1) * spacing);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            // The column is i % 3 and the row is i / 3; with cell 340 and spacing 30, cell 4 sits
            // in column 1, row 1, at (370, 370) before padding.
            int left = getPaddingLeft() + (int) ((i % COLUMNS) * (cell + spacing));
            int top = getPaddingTop() + (int) ((i / COLUMNS) * (cell + spacing));
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
