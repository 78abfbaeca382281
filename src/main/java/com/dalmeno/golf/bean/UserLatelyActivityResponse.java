/*
 * Extends CommonResponse with a replaceable list of TeamActivity entries, exposed through one
 * getter and setter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class UserLatelyActivityResponse extends CommonResponse {

	private List<TeamActivity> activityList;

	public List<TeamActivity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<TeamActivity> activityList) {
		this.activityList = activityList;
	}
}
