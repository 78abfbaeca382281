/*
 * Response carrying a list of Coupon entries through getCouponList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetMyCouponListResponse extends CommonResponse {

	private List<Coupon> couponList; // 优惠券列表

	public List<Coupon> getCouponList() {
		return couponList;
	}

}
