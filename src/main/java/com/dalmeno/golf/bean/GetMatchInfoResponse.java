/*
 * Match detail response holding the cost items, the Match itself, whether the user belongs to a
 * team, and the keys of the teams they own. Every field except teamKeyList also has a setter.
 */
package com.dalmeno.golf.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取赛事详情Response
 */
public class GetMatchInfoResponse extends CommonResponse{

    private List<ActivityCost>      costList; 			//赛事费用信息 {ActivityNamekey：赛事(活动)费用科目id  activityValue：赛事(活动)费用金额 remark:名称}
    private Match 				    match;             	//赛事信息
    private boolean                 hasHaveTeam;       	//判断你是否属于球队
    private ArrayList<Long> teamKeyList;				//所拥有的球队列表


    public List<ActivityCost> getCostList() {
        return costList;
    }

    public void setCostList(List<ActivityCost> costList) {
        this.costList = costList;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public boolean isHasHaveTeam() {
        return hasHaveTeam;
    }

    public void setHasHaveTeam(boolean hasHaveTeam) {
        this.hasHaveTeam = hasHaveTeam;
    }

    /**
     * Returns the stored ArrayList itself, so changes a caller makes to it are visible through
     * this response.
     */
    public ArrayList<Long> getTeamKeyList() {
        return teamKeyList;
    }
}
