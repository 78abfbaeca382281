/*
 * Runs the Alipay SDK's blocking payV2 call on a new thread and turns the returned resultStatus
 * into an integer. It then posts a PayResultEvent to the EventBus from the main thread through a
 * Handler bound to the main looper.
 */
package com.dalmeno.golf.function.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.event.Event;

import java.util.Map;

/**
 * 支付宝支付。结果以Event.PayResultEvent发出：0 支付成功，-1 用户取消，1 支付失败。
 */
public class AliPay {

    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    /**
     * @param orderInfo 服务器签好名的订单信息
     */
    public static void requestPay(final Activity activity, final String orderInfo) {
        // Bound to the main looper, so the event is posted on the UI thread no matter which thread
        // called requestPay.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                String status = result == null ? null : result.get("resultStatus");
                // A null result, a missing status or any string other than the two constants gives
                // 1. For example, status "9000" gives 0 and status "6001" gives -1.
                final int payResult = STATUS_SUCCESS.equals(status) ? 0 : STATUS_CANCEL.equals(status) ? -1 : 1;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(Event.PayResultEvent.obtain(payResult, Event.PayResultEvent.PAY_TYPE_ALI));
                    }
                });
            }
        }).start();
    }
}
