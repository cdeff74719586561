/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which no registry serves. There is no
 * Alipay client to sign in through, so every authorisation comes back refused: resultStatus 6001
 * (cancelled), never 9000, and no auth_code, whatever the auth string.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /**
     * Answers with the keys resultStatus, result and memo, as the SDK does.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "授权未完成：没有可用的支付宝客户端");
        return result;
    }
}
