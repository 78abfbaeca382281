/*
 * Response pairing the name of a team waiting to sign up with its list of MatchCombatGroup groups.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetCanMatchTeamSignUpListResponse extends CommonResponse {
	
	private String teamName;					//待报名组团
	private List<MatchCombatGroup> list;		//组列表

	public String getTeamName() {
		return teamName;
	}

	public List<MatchCombatGroup> getList() {
		return list;
	}
	
}
