package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 活动报名列表, with the names, group count and the caller's membership that the member screens show.
 */
public class TeamActivitySignUpResponse extends CommonResponse {
    private List<TeamActivitySignUp> teamSignUpList;
    private int maxGroup;
    private String teamName;
    private String activityName;
    private TeamMember member;

    public List<TeamActivitySignUp> getTeamSignUpList() {
        return teamSignUpList;
    }

    public int getMaxGroup() {
        return maxGroup;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getActivityName() {
        return activityName;
    }

    public TeamMember getMember() {
        return member;
    }
}
