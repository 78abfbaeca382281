package com.dalmeno.golf.bean;

import java.util.Date;

/**
 * 直播中一名球员的成绩卡.
 */
public class GetUserScoreResponse extends CommonResponse {
    private String title;
    private String userName;
    private String ballName;
    private Date date;
    private Score score;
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

    public Date getDate() {
        return date;
    }

    public Score getScore() {
        return score;
    }

    public UserScoreBean getBean() {
        return bean;
    }
}
