/*
 * Null-tolerant string checks, plus number parsing that returns a default instead of throwing.
 */
package com.obranix.qiyouriding.util;

public class StringUtils {

    /**
     * 判断字符串是否为null、长度为0或为"null"/"NULL"
     */
    public static boolean isEmpty(CharSequence string) {
        if (string == null) {
            return true;
        }
        if (string.length() == 0) {
            return true;
        }
        // String.equals is true only for another String, so a StringBuilder holding "null" is not
        // treated as empty.
        return "".equals(string)||"null".equals(string)||"NULL".equals(string);
    }



    public static float toFloat(Object value) {
        if (value == null) {
            return 0.0f;
        }
        // The object's toString is parsed, and Float.parseFloat accepts surrounding whitespace and
        // forms like "1e3".
        return toFloat(value.toString(), 0.0f);
    }

    public static float toFloat(String str, float defValue) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        // Parsing uses toString, so a Double 5.0 becomes "5.0", which Integer.parseInt rejects,
        // giving 0.
        return toInt(obj.toString(), 0);
    }

    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return defValue;
    }


}
