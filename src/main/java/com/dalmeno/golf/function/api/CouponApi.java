/*
 * Declares two paged coupon-list requests, current and history, each with MD5 = true and each
 * returning GetMyCouponListResponse through a callback.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.GetMyCouponListResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * The path is given as value = "coupon", the same setting the other types write positionally.
 */
@RequestPath(value = "coupon")
public interface CouponApi {
	/**
	 * offset carries encodeInclude=false, while userKey does not.
	 */
	@RequestURL("/getMyCouponList")
	@RequestMode(MD5 = true)
	void getMyCouponList(@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "offset",encodeInclude = false) int offset,
			@RequestCallback(genericClass = GetMyCouponListResponse.class) Callback<GetMyCouponListResponse> requestCallback);
	/**
	 * Identical to getMyCouponList except for the URL, and uses the same response type.
	 */
	@RequestURL("/getMyHistoryCouponList")
	@RequestMode(MD5 = true)
	void getMyHistoryCouponList(@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "offset",encodeInclude = false) int offset,
			@RequestCallback(genericClass = GetMyCouponListResponse.class) Callback<GetMyCouponListResponse> requestCallback);
}
