/*
 * Response that extends CommonResponse with one list of TeamActivityHistory entries, stored and
 * returned by reference with no copy or null check.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 球队积分响应
 */
public class TeamScoreHisCardResponse extends CommonResponse {

	private List<TeamActivityHistory> list;

	public List<TeamActivityHistory> getList() {
		return list;
	}

	public void setList(List<TeamActivityHistory> list) {
		this.list = list;
	}
}
