/*
 * Ranking reply that holds the activity title, course name, team, start and end dates, and the
 * score list. It is read-only.
 */
package com.dalmeno.golf.bean;

import java.util.Date;
import java.util.List;

/**
 * 活动成绩排名: the activity's title, course, team and dates with its ranked score list.
 */
public class TeamScoreRankingResponse extends CommonResponse {
    private String title;
    private String ballName;
    private String teamName;
    /**
     * Date objects are mutable and the getters return the stored instances, so callers should copy
     * a date before changing it.
     */
    private Date date;
    private Date endDate;
    private List<ScoreBean> scoreList;

    public String getTitle() {
        return title;
    }

    public String getBallName() {
        return ballName;
    }

    public String getTeamName() {
        return teamName;
    }

    public Date getDate() {
        return date;
    }

    public Date getEndDate() {
        return endDate;
    }

    public List<ScoreBean> getScoreList() {
        return scoreList;
    }
}
