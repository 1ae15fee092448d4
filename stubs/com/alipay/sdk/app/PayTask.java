// Stand-in for the Alipay payment SDK (com.alipay.sdk.app): no payment service is reached here,
// so every payment comes back as not paid: resultStatus "6001" (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Returns the outcome map (resultStatus, result, memo); never a paid status. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        // This stub always returns 6001 and ignores the order. The real SDK's payV2 runs the
        // payment and reports its actual outcome.
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
