/*
 * Response for signed-up matches, holding a MatchCost list with both a getter and a setter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * @Describe 我的-》报名的赛事
 */
public class GetMyMatchCostListResponse extends CommonResponse {
    private List<MatchCost> list;

    public List<MatchCost> getList() {
        return list;
    }

    public void setList(List<MatchCost> list) {
        this.list = list;
    }
}
