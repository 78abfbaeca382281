/*
 * Order detail response: the BookingOrder, an isCancelOrder flag and a contact phone number. All
 * three are package-private fields with getters.
 */
package com.dalmeno.golf.bean;

/**
 * 想取订单信息Response
 */
public class GetOrderInfoResponse extends CommonResponse {
	BookingOrder		order;
	boolean				isCancelOrder;
	/** 球场运营联系人手机号 */
	String				customerTelephone;

	public boolean isCancelOrder() {
		return isCancelOrder;
	}

	public String getCustomerTelephone() {
		return customerTelephone;
	}

	public BookingOrder getOrder() {
		return order;
	}

}
