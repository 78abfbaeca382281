/*
 * Response carrying a TeamMember record and a list of team albums. getTeamMember reads the field
 * named member, which has no setter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class TeamAlbumResponse extends CommonResponse{
	private TeamMember member;
	private List<TeamAlbum> teamAlbumList;


	public List<TeamAlbum> getTeamAlbumList() {
		return teamAlbumList;
	}

	public void setTeamAlbumList(List<TeamAlbum> teamAlbumList) {
		this.teamAlbumList = teamAlbumList;
	}

	public TeamMember getTeamMember() {
		return member;
	}
}
