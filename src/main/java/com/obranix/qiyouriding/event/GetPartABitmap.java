/*
 * Wraps one Android Bitmap in a public field that the constructor fills.
 */
package com.obranix.qiyouriding.event;

import android.graphics.Bitmap;

/**
 * 描述:协议部分位图
 *
 */
public class GetPartABitmap {
    public GetPartABitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap bitmap;
}
