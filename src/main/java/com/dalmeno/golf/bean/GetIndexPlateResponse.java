/*
 * Home page data bundle: the newest message; lists of team activities, albums, same-day scores and
 * plates; four GolfNewS lists; and two flags. Every field is private and has only a getter, so
 * callers can read the data but not reassign it.
 */
package com.dalmeno.golf.bean;

import java.util.ArrayList;

/**
 * 首页板块的数据
 */
public class GetIndexPlateResponse extends CommonResponse {
    private Msg newMsg;//最新消息
    private ArrayList<IndexTeamActivityBean> activityList;             //团队活动
    private ArrayList<IndexTeamAlbumBean> albumList;                 //球队相册列表
    private ArrayList<IndexScoreDirectSeedingBean> scoreList;          //当天成绩直播
    private ArrayList<IndexPlate> plateList;
    private boolean                   isHaveTeam;//是否已经拥有团队
    private boolean                   isCanPerfectUserInfo;//是否需要完善个人信息
    /**
     * The four GolfNewS lists share one element type and differ only by field, so callers choose a
     * news category by choosing the matching getter.
     */
    private ArrayList<GolfNewS> matchNewList;
    private ArrayList<GolfNewS> activityNewList;
    private ArrayList<GolfNewS> ballSkillNewList;
    private ArrayList<GolfNewS> videoNewList;

    public Msg getNewMsg() {
        return newMsg;
    }

    public ArrayList<IndexTeamActivityBean> getActivityList() {
        return activityList;
    }

    public ArrayList<IndexTeamAlbumBean> getAlbumList() {
        return albumList;
    }

    public ArrayList<IndexScoreDirectSeedingBean> getScoreList() {
        return scoreList;
    }

    public ArrayList<IndexPlate> getPlateList() {
        return plateList;
    }

    public boolean isHaveTeam() {
        return isHaveTeam;
    }

    public ArrayList<GolfNewS> getMatchNewList() {
        return matchNewList;
    }

    public ArrayList<GolfNewS> getActivityNewList() {
        return activityNewList;
    }

    public ArrayList<GolfNewS> getBallSkillNewList() {
        return ballSkillNewList;
    }

    public ArrayList<GolfNewS> getVideoNewList() {
        return videoNewList;
    }

    /**
     * Both flags are plain booleans, so they read false if never assigned.
     */
    public boolean isCanPerfectUserInfo() {
        return isCanPerfectUserInfo;
    }
}
