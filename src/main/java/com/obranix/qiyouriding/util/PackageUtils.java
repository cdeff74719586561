/*
 * Returns the app's own package name from the given context.
 */
package com.obranix.qiyouriding.util;

import android.content.Context;

public class PackageUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
