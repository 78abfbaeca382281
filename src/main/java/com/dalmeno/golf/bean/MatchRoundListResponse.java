/*
 * Carries the list of rounds found by a query, together with a flag that is true when a round was
 * created, on top of the common response fields.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class MatchRoundListResponse extends CommonResponse {

    // 查询出来的轮次列表
    private List<MatchRound> list;
    
    public List<MatchRound> getList() {
        return list;
    }

    public void setList(List<MatchRound> list) {
        this.list = list;
    }
    
    /** true 代表创建了轮次 */
    private boolean isCreateRound;
    
    public boolean isCreateRound() {
        return isCreateRound;
    }
    
}
