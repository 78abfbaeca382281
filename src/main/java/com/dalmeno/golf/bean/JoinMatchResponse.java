/*
 * Response returning an activity key, readable directly or through its getter.
 */
package com.dalmeno.golf.bean;

/**
 * 参加比赛返回bean
 */

public class JoinMatchResponse extends CommonResponse {
    /**
     * 返回活动key
     */
    public long activityKey;

    public long getActivityKey() {
        return activityKey;
    }
}
