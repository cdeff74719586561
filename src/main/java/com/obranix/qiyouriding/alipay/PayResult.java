/*
 * Copies the resultStatus and result entries out of the SDK's answer map; with a null map or
 * missing keys, both getters return null.
 */
package com.obranix.qiyouriding.alipay;

import java.util.Map;

/**
 * The payment answer of PayTask.payV2: resultStatus "9000" means paid, any other value means not
 * paid; result is the signed result string.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
