package com.dalmeno.golf.bean;

import java.util.List;

public class MyTeamListResponse extends CommonResponse {
	private List<MyTeam> teamList;

	/**
	 * @return the teamList
	 */
	public List<MyTeam> getTeamList() {
		// Returns the stored list as is; it may be null.
		return teamList;
	}

	/**
	 * @param teamList the teamList to set
	 */
	public void setTeamList(List<MyTeam> teamList) {
		this.teamList = teamList;
	}
	
}
