/*
 * Builds a WeChat PayReq from prepay fields supplied by the server and sends it through an IWXAPI
 * created with LoginActivity.APP_ID. If registerApp fails or sendReq returns false, the user sees
 * a toast and a failure PayResultEvent is posted right away.
 */
package com.dalmeno.golf.function.wxpay;

import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.gui.user.login.LoginActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务器返回的预支付参数交给微信。
 * 微信不可用时支付没有发起，发出Event.PayResultEvent（1 支付失败）。
 */
public class WXPay {

    public static void requestPay(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(App.app, LoginActivity.APP_ID, false);
        // Stays false when registration fails, so both failure paths reach the same toast and
        // event.
        boolean sent = false;
        if (api.registerApp(LoginActivity.APP_ID)) {
            PayReq req = new PayReq();
            req.appId = LoginActivity.APP_ID;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            // Fixed package value that WeChat's app payment request expects alongside the server's
            // signature.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            sent = api.sendReq(req);
        }
        // When the request was handed to WeChat, no event is posted here.
        if (!sent) {
            Toast.makeText(App.app, "无法打开微信支付", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(Event.PayResultEvent.obtain(1, Event.PayResultEvent.PAY_TYPE_WX));
        }
    }
}
