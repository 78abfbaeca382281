/*
 * Team registration details: the team's member list and its application records, both passed by
 * reference through getters and setters.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 球队报名详情
 * 
 */
public class CompetitionApply {

	private List<TTeamUser> userlist;
	
	private List<TTeamApply> applys;

	public List<TTeamUser> getUserlist() {
		return userlist;
	}

	public void setUserlist(List<TTeamUser> userlist) {
		this.userlist = userlist;
	}

	public List<TTeamApply> getApplys() {
		return applys;
	}

	public void setApplys(List<TTeamApply> applys) {
		this.applys = applys;
	}

}
