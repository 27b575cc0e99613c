// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no Maven registry serves.
// There is no Alipay here: every payment is answered as cancelled by the user (resultStatus
// "6001"). Nothing is ever paid through it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocks like the real call (run it off the main thread) and answers resultStatus, result and
     * memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
