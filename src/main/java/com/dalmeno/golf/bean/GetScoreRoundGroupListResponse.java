/*
 * Response carrying a list of MatchCombatGroup entries, returned by getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 插旗提交成绩：赛事当轮未提交成绩组列表
 */
public class GetScoreRoundGroupListResponse extends CommonResponse {
    private List<MatchCombatGroup> list;

    public List<MatchCombatGroup> getList() {
        return list;
    }
}
