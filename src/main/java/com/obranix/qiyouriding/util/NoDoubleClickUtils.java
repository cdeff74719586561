/*
 * Detects rapid repeat calls per call site by keeping, in a static map, the last call time for
 * each caller's file and line.
 */
package com.obranix.qiyouriding.util;

import java.util.HashMap;
import java.util.Map;

public class NoDoubleClickUtils {

    private static Map<String, Long> records = new HashMap<String, Long>();

    /**
     * 检查是否点击过快
     *
     * @return 点击过快返回true
     */
    public static boolean isDoubleClick() {
        // 最多缓存1000个
        if (records.size() > 1000)
            records.clear();

        // Index 1 is the caller's frame, so the key is that caller's file name joined to its line
        // number.
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        String key = (ste.getFileName() + ste.getLineNumber());

        Long lastClickTime = records.get(key);
        if (lastClickTime == null)
            lastClickTime = 0L;

        long thisClickTime = System.currentTimeMillis();
        records.put(key, thisClickTime);

        // A first call compares against 0 and returns false, while another call from that site 300
        // ms later returns true; the new time is stored even when the call is rejected.
        long between = thisClickTime - lastClickTime;
        return 0 < between && between < 500;
    }

}
