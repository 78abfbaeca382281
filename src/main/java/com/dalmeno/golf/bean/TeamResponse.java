/*
 * Adds the team list to the common result fields of a reply.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 球队列表.
 */
public class TeamResponse extends CommonResponse {
    private List<Team> teamList;

    public List<Team> getTeamList() {
        return teamList;
    }
}
