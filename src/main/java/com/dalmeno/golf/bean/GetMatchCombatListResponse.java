/*
 * Match grouping response carrying a list of MatchRoundBean rounds, returned by getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 赛事分组信息(列表)
 */
public class GetMatchCombatListResponse extends CommonResponse{
    private List<MatchRoundBean> list;		//赛事裁判组 GolfGroup:GolfJudgeGroup:GolfFlights;

    public List<MatchRoundBean> getList() {
        return list;
    }
}
