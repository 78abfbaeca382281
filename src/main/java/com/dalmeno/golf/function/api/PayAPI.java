/*
 * Declares three POST calls that each send a PayInfo under the key payInfo and return their result
 * through a Callback. doPayByUserAccount yields a CommonResponse, getAliOrder an
 * AlipayRequestPayResponse and getWXOrder a WXPrepayidPayResponse. Their names and URLs match the
 * first three methods of OrderPayApi, which is declared under a different path and adds two
 * synchronous order calls.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.AlipayRequestPayResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.WXPrepayidPayResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

@RequestPath("pay")
public interface PayAPI {
	/**
	 * 支付
	 */
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doPayByUserAccount")
	public void doPayByUserAccount(
			@RequestParam(key = "payInfo") PayInfo payInfo,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	/**
	 * 生成支付宝订单
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doPayByAliPay")
	public void getAliOrder(
			@RequestParam(key = "payInfo") PayInfo payInfo,
			@RequestCallback(genericClass = AlipayRequestPayResponse.class) Callback<AlipayRequestPayResponse> callback);

	/**
	 * 获取微信订单
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doPayWeiXin")
	public void getWXOrder(
			@RequestParam(key = "payInfo") PayInfo payInfo,
			@RequestCallback(genericClass = WXPrepayidPayResponse.class) Callback<WXPrepayidPayResponse> callback);
}
