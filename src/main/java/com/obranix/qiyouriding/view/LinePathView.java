/*
 * A signature pad. Finished strokes are rasterized into a transparent cache bitmap sized to the
 * view, while the stroke being drawn stays in path until the finger lifts. onDraw and getBitMap
 * compose the same three layers in the same order: the background color, then the cached strokes,
 * then the live path. save renders that composite, can crop it to the inked area with clearBlank,
 * and writes it as JPEG. isTouched records whether any stroke has moved since construction or the
 * last clear.
 */
package com.obranix.qiyouriding.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指轨迹画在缓存位图上，可清除、保存为图片
 */
public class LinePathView extends View {
    //笔迹缓存（透明底）
    private Bitmap cacheBitmap;
    /**
     * Null until the first non-empty size change; before that only the live path is shown and
     * lifting the finger commits nothing.
     */
    private Canvas cacheCanvas;
    private final Path path = new Path();
    private final Paint paint = new Paint();
    private float lastX;
    private float lastY;
    //是否已签名
    private boolean isTouched = false;
    /**
     * Painted every frame and in getBitMap but never into the cache, so changing it recolors the
     * area behind existing strokes.
     */
    private int backColor = Color.WHITE;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(10);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // A new bitmap is made on each size change and old strokes are copied at the top-left, so
        // growing keeps them and shrinking crops them.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //保留已写的笔迹
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        cacheBitmap = bitmap;
        cacheCanvas = canvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backColor);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        // The live stroke is drawn on top with the current paint until it is committed on lift.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                //用二次曲线连接两点，笔迹更平滑
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                // Only a move marks the pad as signed; a tap with no movement leaves it false.
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
                // The final segment reaches the lift point; then the whole stroke is rasterized
                // into the cache and the path emptied.
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    //清除签名
    public void clear() {
        if (cacheCanvas != null) {
            // CLEAR mode wipes the cached pixels to transparent; the background is not stored
            // there, so it needs no repaint.
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        path.reset();
        isTouched = false;
        invalidate();
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    public void setPaintWidth(int paintWidth) {
        // Non-positive widths become 1. The paint is shared, so a new width or color also changes
        // the stroke in progress but not strokes already in the cache.
        paint.setStrokeWidth(paintWidth > 0 ? paintWidth : 1);
    }

    public void setPenColor(int penColor) {
        paint.setColor(penColor);
    }

    public boolean getTouched() {
        return isTouched;
    }

    //签名图：背景色加笔迹
    public Bitmap getBitMap() {
        // At least 1x1 so a bitmap can be created before the view has been laid out.
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backColor);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
        return bitmap;
    }

    /**
     * 保存签名到path（jpg）
     *
     * @param clearBlank 是否裁掉四周空白
     * @param blank      裁剪后保留的边距
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        // The background is drawn in first, which matters because JPEG stores no alpha.
        Bitmap bitmap = getBitMap();
        if (clearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        File file = new File(path);
        // An exception while opening the file escapes before the try; once the file is open, the
        // stream is closed even if compressing fails.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    //按笔迹范围裁剪，没有笔迹时原图返回
    private Bitmap clearBlank(Bitmap bitmap, int blank) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are read as ARGB ints and compared exactly with backColor, so a pixel differing
        // in any channel, anti-aliased stroke edges included, counts as ink.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (pixels[y * width + x] != backColor) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        // right stays -1 only when every pixel equals the background.
        if (right < 0) {
            return bitmap;
        }
        // Widens the ink box by blank on each side, clamped to the image; ink from x 100 to 300 in
        // a 500 wide image with blank 20 gives 80 to 320, a width of 241.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(width - 1, right + blank);
        bottom = Math.min(height - 1, bottom + blank);
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
