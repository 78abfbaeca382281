/*
 * Carries a list of MatchCombatBean entries on top of CommonResponse.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class DoAutomaticGroupResponse extends CommonResponse{
    List<MatchCombatBean> list;

    public List<MatchCombatBean> getList() {
        return list;
    }
}
