/*
 * Pairs a list of TTeamActivity objects with an isendTime string through plain getters and
 * setters. The list is stored and returned as the same reference, without copying.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class MapActivity {
	private List<TTeamActivity> activityList;
	private String isendTime;


	public String getIsendTime() {
		return isendTime;
	}

	public void setIsendTime(String isendTime) {
		this.isendTime = isendTime;
	}

	public List<TTeamActivity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<TTeamActivity> activityList) {
		this.activityList = activityList;
	}

}
