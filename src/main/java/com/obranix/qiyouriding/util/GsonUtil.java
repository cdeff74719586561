/*
 * Maps JSON to a bean by field name with a new Gson per call, so bean fields must match the JSON
 * keys exactly; malformed JSON throws.
 */
package com.obranix.qiyouriding.util;

import com.google.gson.Gson;

public class GsonUtil {
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
