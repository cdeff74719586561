/*
 * Two JSON helpers: getJsonStr pulls one value out of an object's text without throwing, and
 * jsonStrToList turns array text into a list for a Gson generic Type.
 */
package com.obranix.qiyouriding.util;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {
    /**
     * The value of key in the JSON object text, objects and arrays as their JSON text; empty when
     * the text is not an object or has no such key.
     */
    public static String getJsonStr(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            // isNull covers both a missing key and a JSON null; {"a":{"b":1}} with key a gives
            // {"b":1}, and a number 5 gives "5".
            return object.isNull(key) ? "" : object.optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * type must describe the full generic list, for example one built with Gson's TypeToken; a
     * bare List.class loses the element type.
     */
    public static <T> List<T> jsonStrToList(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
