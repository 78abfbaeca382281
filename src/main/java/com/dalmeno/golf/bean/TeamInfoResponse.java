package com.dalmeno.golf.bean;

/**
 * 球队信息: the team and the caller's own membership in it (null when not a member).
 */
public class TeamInfoResponse extends CommonResponse {
    private Team team;
    private TeamMember teamMember;

    public Team getTeam() {
        return team;
    }

    public TeamMember getTeamMember() {
        return teamMember;
    }
}
