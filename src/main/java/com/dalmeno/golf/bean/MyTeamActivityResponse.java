package com.dalmeno.golf.bean;

import java.util.List;

public class MyTeamActivityResponse extends CommonResponse {

	private List<MyTeamActivityBeen> activityList;

	/**
	 * @return the activityList
	 */
	public List<MyTeamActivityBeen> getActivityList() {
		// Returns the stored list itself, not a copy; it may be null.
		return activityList;
	}

	/**
	 * @param activityList the activityList to set
	 */
	public void setActivityList(List<MyTeamActivityBeen> activityList) {
		this.activityList = activityList;
	}
	
}
