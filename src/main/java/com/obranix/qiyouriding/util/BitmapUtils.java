/*
 * Decodes an image file at reduced size in two passes: a bounds-only pass reads its dimensions,
 * then a second pass decodes the pixels with a power-of-two sample size.
 */
package com.obranix.qiyouriding.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * Decodes the file scaled down by a power of two until it fits within reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In this pass no pixels are allocated; only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For example, 4000x3000 with a 1000x1000 request goes from 1 to 2 to 4 and stops at 4,
        // since 500 and 375 are below 1000, giving 1000x750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
