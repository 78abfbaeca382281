/*
 * Reward-list response extended with a list of transaction details, settable and returned as the
 * same reference.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class CaddieRewardListResponse extends RewardListResponse {
	private List<TransDetail> transDetailList;

	public List<TransDetail> getTransDetailList() {
		return transDetailList;
	}

	public void setTransDetailList(List<TransDetail> transDetailList) {
		this.transDetailList = transDetailList;
	}

}
