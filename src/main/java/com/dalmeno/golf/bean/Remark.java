/*
 * Mutable record of one user's remark on another user, together with the other user's sign, mobile
 * number and the creation time. The setters let it be filled field by field before it is stored.
 */
package com.dalmeno.golf.bean;

/**
 * 好友备注: the remark name (userremarks) the user gave another user, as stored locally.
 */
public class Remark {
    /**
     * The owner of the remark; otherUserId is the user the remark describes.
     */
    private int userId;
    private int otherUserId;
    private String userremarks;
    private String userSign;
    private String userMobile;
    /**
     * The creation time is kept as the text it arrived in, and nothing here parses it.
     */
    private String createTime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getUserremarks() {
        return userremarks;
    }

    public void setUserremarks(String userremarks) {
        this.userremarks = userremarks;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
