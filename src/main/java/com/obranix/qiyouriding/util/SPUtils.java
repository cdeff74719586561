/*
 * Wraps one SharedPreferences file chosen by name and mode at construction. put converts any value
 * with String.valueOf, and getString gives "" for a missing key, so callers parse numbers and
 * flags back themselves.
 */
package com.obranix.qiyouriding.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the member's settings in one named preferences file; every value is stored as a string.
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String fileName, int mode) {
        sp = context.getSharedPreferences(fileName, mode);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, Object value) {
        // commit writes synchronously before returning; put("count", 3) stores "3", and a null
        // value stores "" rather than removing the key.
        sp.edit().putString(key, value == null ? "" : String.valueOf(value)).commit();
    }

    public void clear() {
        sp.edit().clear().commit();
    }
}
