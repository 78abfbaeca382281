/*
 * Response holding a list of TeamActivity entries with a getter and a setter. The setter stores
 * the given list itself.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 已加入球队活动列表响应类
 */

public class JoinedActivityListResponse extends CommonResponse {
    /** 已加入球队活动列表 */
    private List<TeamActivity> activityList;

    public List<TeamActivity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<TeamActivity> activityList) {
        this.activityList = activityList;
    }
}
