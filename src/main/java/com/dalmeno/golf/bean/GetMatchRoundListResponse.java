/*
 * Match round list for opening a card by scan, with both a getter and a setter for the
 * MatchRoundBean list.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 扫码开卡：获取赛事轮列表
 */
public class GetMatchRoundListResponse extends CommonResponse {
    private List<MatchRoundBean> list;

    public List<MatchRoundBean> getList() {
        return list;
    }

    public void setList(List<MatchRoundBean> list) {
        this.list = list;
    }
}
