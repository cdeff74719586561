/*
 * Turns a bitmap into Base64 text of its JPEG bytes, entirely in memory.
 */
package com.obranix.qiyouriding.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ConvertUtils {
    /**
     * JPEG at quality 80, Base64 without line breaks; a null bitmap gives an empty string.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG drops any alpha channel, and the whole compressed image is held in the stream
        // before it is encoded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
