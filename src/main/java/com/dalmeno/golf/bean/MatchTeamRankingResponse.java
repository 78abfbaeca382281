/*
 * Wraps the ranked team list of a query beside the common response fields; getList returns null
 * until a list is set.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class MatchTeamRankingResponse extends CommonResponse {

    // 查询出来的球队排名列表
    private List<MatchTeamRankingBean> list;
    
    public List<MatchTeamRankingBean> getList() {
        return list;
    }

    public void setList(List<MatchTeamRankingBean> list) {
        this.list = list;
    }
}
