/*
 * Adds read-only payment results to CommonResponse: the amount as BigDecimal, the payment time as
 * Date, a RedPacket and a prompt string.
 */
package com.dalmeno.golf.bean;

import java.math.BigDecimal;
import java.util.Date;

public class QueryOrderPayResultResponse extends CommonResponse {
	private BigDecimal payMoney;	// 支付金额
	private Date payDateTime;	// 支付时间
	private RedPacket redPacket;	// 分享红包
	/**
	 * Like the other fields it has no setter; getStrPrompt returns it unchanged, or null if never
	 * filled.
	 */
	private String strPrompt;
	public BigDecimal getPayMoney() {
		return payMoney;
	}
	public Date getPayDateTime() {
		return payDateTime;
	}
	public RedPacket getRedPacket() {
		return redPacket;
	}
	public String getStrPrompt() {
		return strPrompt;
	}
	
	
}
