/*
 * Plain holder of one user's score summary, with public fields, no methods and no defaults, so any
 * field may be null.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class TeamScoreOverview {

	public Long userKey;
	public String userName;
	/** 参赛次数 */
	public Integer competitionNums;
	/** 平均杆数 */
	public Double avgPoles;
	/** 每轮比赛的杆数列表 */
	public List<Integer> poleList;

}
