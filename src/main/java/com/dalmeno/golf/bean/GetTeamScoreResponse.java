package com.dalmeno.golf.bean;

import java.util.Date;

/**
 * 一名球员的活动成绩卡.
 */
public class GetTeamScoreResponse extends CommonResponse {
    private String title;
    private String userName;
    private String ballName;
    private double almost;
    private Date date;
    private UserScoreBean bean;

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getBallName() {
        return ballName;
    }

    public double getAlmost() {
        return almost;
    }

    public Date getDate() {
        return date;
    }

    public UserScoreBean getBean() {
        return bean;
    }
}
