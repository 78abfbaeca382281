/*
 * Common response header extended by response classes such as CreateOrderResponse: a success flag,
 * a pack identifier and a result message, each with a getter and setter.
 */
package com.dalmeno.golf.bean;

/**
 * 公共返回消息头
 */
public class CommonResponse {
	/**
	 * 通讯是否成功
	 */
	private boolean packSuccess;
	/**
	 * 包标识
	 */
	private String packID;
	/**
	 * 返回消息
	 */
	private String packResultMsg;

	/**
	 * false by default, so a header never set reads as unsuccessful.
	 */
	public boolean isPackSuccess() {
		return packSuccess;
	}

	public void setPackSuccess(boolean packSuccess) {
		this.packSuccess = packSuccess;
	}

	public String getPackID() {
		return packID;
	}

	public void setPackID(String packID) {
		this.packID = packID;
	}

	public String getPackResultMsg() {
		return packResultMsg;
	}

	public void setPackResultMsg(String packResultMsg) {
		this.packResultMsg = packResultMsg;
	}

}
