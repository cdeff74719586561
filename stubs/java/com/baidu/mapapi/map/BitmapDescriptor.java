// Stand-in for the Baidu Map SDK's BitmapDescriptor: the image of a marker or info window.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    // kept apart from the bitmap so they still answer after recycle()
    final int width;
    final int height;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
