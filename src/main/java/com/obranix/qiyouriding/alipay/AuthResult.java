/*
 * Splits the result string into pairs and keeps the auth_code and result_code values. Both stay
 * null when the map or its result entry is null, or when no pair starts with that key.
 */
package com.obranix.qiyouriding.alipay;

import java.util.Map;

/**
 * The sign-in answer of AuthTask.authV2. result is "k=v&k=v..."; its auth_code and result_code
 * ("200" when authorised) are read out. With removeBrackets the surrounding quotes or braces of
 * those values are dropped.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // A repeated key keeps the last value seen, and a value that itself contains "&" is cut
        // off at it.
        for (String pair : result.split("&")) {
            if (pair.startsWith("auth_code=")) {
                authCode = getValue("auth_code=", pair, removeBrackets);
            } else if (pair.startsWith("result_code=")) {
                resultCode = getValue("result_code=", pair, removeBrackets);
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        // Only a matching outer pair is stripped: a value abc wrapped in double quotes becomes
        // abc, while one that opens with a quote and closes with a brace, or a single character,
        // is kept whole.
        if (removeBrackets && value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                value = value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
