/*
 * Adds a WXPrepayidPay payload, with a getter and setter, to the fields of CommonResponse.
 */
package com.dalmeno.golf.bean;

/**
 * 微信支付实体类返回
 */
public class WXPrepayidPayResponse extends CommonResponse {
	private WXPrepayidPay pay;

	public WXPrepayidPay getPay() {
		return pay;
	}

	public void setPay(WXPrepayidPay pay) {
		this.pay = pay;
	}
}
