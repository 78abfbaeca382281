/*
 * Adds a list of UserHistoryScore to CommonResponse; getList returns the stored list itself, which
 * is null until set.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class ScoreHistoryListResponse extends CommonResponse {

	private List<UserHistoryScore> list;

	public List<UserHistoryScore> getList() {
		return list;
	}

	public void setList(List<UserHistoryScore> list) {
		this.list = list;
	}
}
