/*
 * Response returned after creating an order: its amount, order key and button text, each readable
 * through a getter only.
 */
package com.dalmeno.golf.bean;

import java.math.BigDecimal;

public class CreateOrderResponse extends CommonResponse {

	private BigDecimal money;
	
	/**
	 * 订单的Key
	 */
	private long orderKey;
	
	private String stateButtonString;
	
	public BigDecimal getMoney() {
		return money;
	}
	
	public long getOrderKey(){
		return orderKey;
	}
	
	public String getStateButtonString(){
		return stateButtonString;
	}
}
