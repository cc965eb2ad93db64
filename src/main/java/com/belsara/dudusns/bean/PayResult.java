/*
 * Parses a raw payment result by splitting it on ";" and taking resultStatus and memo by their
 * prefixes, ignoring any other parts. Null or empty input leaves both fields null, as does input
 * with neither prefix.
 */
package com.belsara.dudusns.bean;

import android.text.TextUtils;

/**
 * 支付宝支付结果。原始结果形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = valueOf(part, "resultStatus={");
            } else if (part.startsWith("memo={")) {
                memo = valueOf(part, "memo={");
            }
        }
    }

    // 取 key={value} 中大括号里的内容
    private static String valueOf(String part, String prefix) {
        // For example, "resultStatus={9000}" has a prefix of length 14 and "}" at index 18, so
        // substring(14, 18) gives "9000". With no closing brace, end is -1, so everything after
        // the prefix is returned. For "memo={}", end equals 6, which is the prefix length, so the
        // result is an empty string.
        int end = part.lastIndexOf("}");
        return end < prefix.length() ? part.substring(prefix.length()) : part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
