/*
 * Response holding a list of MatchHotBean entries, read through getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class GetHotMatchListResponse extends CommonResponse{

    private List<MatchHotBean> list;    //赛事列表

    public List<MatchHotBean> getList() {
        return list;
    }
}
