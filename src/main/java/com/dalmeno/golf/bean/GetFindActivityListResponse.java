/*
 * Response holding a list of TeamActivity entries, readable only through getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * @Describe 获取公开活动列表
 */
@SuppressWarnings("NullableProblems")
public class GetFindActivityListResponse extends CommonResponse {

    private List<TeamActivity>     list;

    public List<TeamActivity> getList() {
        return list;
    }
}
