/*
 * Carries a team member list reply. On top of what CommonResponse holds, it adds the account
 * user's mobile, name and key, and two lists of TeamMember entries: teamMemberList and
 * updateTeamMemeberList. Every field is set and read only through plain setters and getters with
 * no checks, so either list may be null.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class TeamMemberListResponse extends CommonResponse {

	private String accountUserMobile;
	private String accountUserName;

	private long accountUserKey;

	private List<TeamMember> teamMemberList;
	private List<TeamMember> updateTeamMemeberList;
	
	public List<TeamMember> getUpdateTeamMemeberList() {
		return updateTeamMemeberList;
	}

	public void setUpdateTeamMemeberList(List<TeamMember> updateTeamMemeberList) {
		this.updateTeamMemeberList = updateTeamMemeberList;
	}

	public String getAccountUserMobile() {
		return accountUserMobile;
	}

	public void setAccountUserMobile(String accountUserMobile) {
		this.accountUserMobile = accountUserMobile;
	}

	public String getAccountUserName() {
		return accountUserName;
	}

	public void setAccountUserName(String accountUserName) {
		this.accountUserName = accountUserName;
	}

	public long getAccountUserKey() {
		return accountUserKey;
	}

	public void setAccountUserKey(long accountUserKey) {
		this.accountUserKey = accountUserKey;
	}

	/**
	 * The accessors for teamMemberList are named getTeamMember and setTeamMember, so anything that
	 * maps by JavaBeans accessor name sees this property as teamMember.
	 */
	public List<TeamMember> getTeamMember() {
		return teamMemberList;
	}

	public void setTeamMember(List<TeamMember> teamMemberList) {
		this.teamMemberList = teamMemberList;
	}

}
