/*
 * Response holding a list of ScoreBean rows plus two public ints, almostType and lockScore, which
 * nothing in this class interprets.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class TeamActivityScoreResponse extends CommonResponse{
	public int almostType;
	private List<ScoreBean> list;
	public int lockScore;

	public List<ScoreBean> getList() {
		return list;
	}

	public int getAlmostType() {
		return almostType;
	}

	public void setAlmostType(int almostType) {
		this.almostType = almostType;
	}

	public void setList(List<ScoreBean> list) {
		this.list = list;
	}
}
