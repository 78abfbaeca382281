/*
 * Carries a score list reply. On top of whatever CommonResponse holds, it keeps a Score summary,
 * the UserScoreBean rows, an interval number, area names as strings and BallParkArea objects, each
 * behind a plain getter and setter.
 */
package com.dalmeno.golf.bean;

import java.util.ArrayList;
import java.util.List;

public class ScoreListResponse extends CommonResponse {

    private Score score;
    private List<UserScoreBean> list;
    private int interval;
    /**
     * Has no access modifier, so code in the same package can read and assign it directly as well
     * as through the accessors.
     */
    ArrayList<String> ballAreas;

    private List<BallParkArea> areaList;


    public Score getScore() {
        return score;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public List<UserScoreBean> getList() {
        return list;
    }

    public void setList(List<UserScoreBean> list) {
        this.list = list;
    }

    public int getInterval() {
        return interval;
    }

    public ArrayList<String> getBallAreas() {
        return ballAreas;
    }

    public List<BallParkArea> getAreaList() {
        return areaList;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setBallAreas(ArrayList<String> ballAreas) {
        this.ballAreas = ballAreas;
    }

    public void setAreaList(List<BallParkArea> areaList) {
        this.areaList = areaList;
    }
}
