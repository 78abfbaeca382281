/*
 * Response that extends CommonResponse with a team name and a list of TeamScoreOverview entries,
 * each stored and returned by reference as given.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 球队年终积分排行
 */
public class TeamYearScoreResponse extends CommonResponse {

	private List<TeamScoreOverview> scoreList;

	public List<TeamScoreOverview> getScoreList() {
		return scoreList;
	}

	public void setScoreList(List<TeamScoreOverview> scoreList) {
		this.scoreList = scoreList;
	}

	private String teamName;

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

}
