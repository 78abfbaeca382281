/*
 * Response listing an album's media, together with the team name, team key, album name and two
 * membership flags. Only the media list can be set; the other fields have getters alone.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class TeamMediaResponse extends CommonResponse{
	private List<TeamMedia> teamMediaList;
	private boolean isTeamMemeber;
	private boolean isTeamAdmin;
	private String teamName;
	private long teamKey;
	private String albumName;

	public List<TeamMedia> getTeamMediaList() {
		return teamMediaList;
	}

	public void setTeamMediaList(List<TeamMedia> teamMediaList) {
		this.teamMediaList = teamMediaList;
	}

	public boolean isTeamMemeber() {
		return isTeamMemeber;
	}

	public boolean isTeamAdmin() {
		return isTeamAdmin;
	}

	public String getTeamName() {
		return teamName;
	}

	public long getTeamKey() {
		return teamKey;
	}

	public String getAlbumName() {
		return albumName;
	}
}
