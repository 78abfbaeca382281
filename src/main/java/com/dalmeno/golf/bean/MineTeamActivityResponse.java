package com.dalmeno.golf.bean;

import java.util.List;

public class MineTeamActivityResponse extends CommonResponse {

	private List<TeamActivity> activityList;

	/**
	 * @return the activityList
	 */
	public List<TeamActivity> getActivityList() {
		// Returns the stored list itself, not a copy; callers may get null.
		return activityList;
	}

	/**
	 * @param activityList the activityList to set
	 */
	public void setActivityList(List<TeamActivity> activityList) {
		this.activityList = activityList;
	}
	
}
