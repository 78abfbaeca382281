package com.dalmeno.golf.bean;

/**
 * 微信预支付参数, handed to WXPay.requestPay as they come.
 */
public class WXPrepayidPay {
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
