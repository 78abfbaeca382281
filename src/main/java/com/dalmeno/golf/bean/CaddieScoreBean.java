/*
 * Plain record of one caddie scoring entry: who scores, which source it belongs to, the guest
 * being scored and whether scoring is finished. Some fields have getters and setters while srcKey
 * and srcType are reached only as public fields.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

public class CaddieScoreBean {

    /**
     * Source-type codes 0, 1 and 2; the srcType note lists only 0 and 1.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_MATCH = 2;
    /**
     * 评分ID
     */
    public Long timeKey;

    /**
     * 评分球童的key
     */
    public String scoreUserKey;

    /**
     * 评分球童的姓名
     */
    public String scoreUserName;

    /**
     * 来源ID（拟定开球时间ID）
     */
    public long srcKey;

    /**
     * 来源类型（0 普通约球， 1活动）
     */
    public int srcType;

    /**
     * 被评分的客人
     */
    public String userName;

    /**
     * 球童是否完成评分
     */
    public Integer scoreFinish;
    /**
     * 约球时间
     */
    public Date createTime;

    /**
     * Boxed Long may be null; assigning the result to a long throws NullPointerException.
     */
    public Long getTimeKey() {
        return timeKey;
    }

    public void setTimeKey(Long timeKey) {
        this.timeKey = timeKey;
    }

    public String getScoreUserName() {
        return scoreUserName;
    }

    public void setScoreUserName(String scoreUserName) {
        this.scoreUserName = scoreUserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getScoreUserKey() {
        return scoreUserKey;
    }

    public void setScoreUserKey(String scoreUserKey) {
        this.scoreUserKey = scoreUserKey;
    }

    /**
     * Integer, so null is possible as well as a numeric flag; unboxing a null result throws.
     */
    public Integer getScoreFinish() {
        return scoreFinish;
    }

    public void setScoreFinish(Integer scoreFinish) {
        this.scoreFinish = scoreFinish;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
