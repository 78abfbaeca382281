/*
 * Adds the live score list for a team activity to the common result fields.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 球队活动成绩直播列表.
 */
public class TeamScoreLiveResponse extends CommonResponse {
    private List<ScoreDirectSeeding> list;

    public List<ScoreDirectSeeding> getList() {
        return list;
    }
}
