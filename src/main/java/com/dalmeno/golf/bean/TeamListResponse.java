/*
 * Holds a single Team, even though its field and accessors use list names.
 */
package com.dalmeno.golf.bean;

public class TeamListResponse extends CommonResponse{
	private Team list;

	public Team getTeamList() {
		return list;
	}

	public void setTeamList(Team teamList) {
		this.list = teamList;
	}
}
