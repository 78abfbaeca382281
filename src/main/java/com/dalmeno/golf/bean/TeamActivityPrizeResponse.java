/*
 * Read-only response holding a team name, a publishPrize int and a prize list;
 * getTeamActivityPrizeList returns that list from the field named list.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class TeamActivityPrizeResponse extends CommonResponse{
	private String teamName;
	private int publishPrize;
	private List<TeamActivityPrize> list;
	public String getTeamName() {
		return teamName;
	}
	public int getPublishPrize() {
		return publishPrize;
	}

	public List<TeamActivityPrize> getTeamActivityPrizeList(){
		return list;
	}


}
