// Stand-in for the Alipay SDK (billing; not served by any registry): Alipay is not available here, so no order is paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers the way Alipay reports an unpaid order: resultStatus "4000" (payment failed), which it shows the payer. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        activity.runOnUiThread(() -> Toast.makeText(activity, "支付宝不可用，订单未支付", Toast.LENGTH_SHORT).show());
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay is not available");
        result.put("result", "");
        return result;
    }
}
