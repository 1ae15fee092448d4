package com.valvatro.dexin.anxinui.bean.entity;

import java.util.Map;

/**
 * The outcome map an Alipay payment hands back, read into its three parts: resultStatus (for
 * example "9000" when paid), result (the signed text to verify) and memo (the reason shown on
 * failure).
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Keys missing from the map leave the matching value null.
     */
    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three values null.
        if (rawResult == null) {
            return;
        }
        // Keys must match exactly, including case. Any other key is ignored.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            } else if ("memo".equals(entry.getKey())) {
                memo = entry.getValue();
            }
        }
    }

    /**
     * A string, so compare it with equals, for example "9000".equals(status).
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
