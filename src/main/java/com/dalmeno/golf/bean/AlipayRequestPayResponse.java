package com.dalmeno.golf.bean;

/**
 * 支付宝支付请求返回: the signed order string handed to AliPay.requestPay.
 */
public class AlipayRequestPayResponse extends CommonResponse {
    private String query;

    public String getQuery() {
        return query;
    }
}
