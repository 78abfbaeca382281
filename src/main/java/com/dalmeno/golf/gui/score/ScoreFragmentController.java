package com.dalmeno.golf.gui.score;

import com.dalmeno.golf.bean.TeamActivitySignUp;

/**
 * 记分相关fragment之间切换的控制接口
 */
public interface ScoreFragmentController {

    /**
     * 隐藏选择记分对象的fragment
     */
    public void hideChooseScoreObjectFragment();

    /**
     * 显示新建普通记分卡的fragment
     */
    public void showCreateCommonScoreRecordFragment();

    /**
     * 显示新建赛事记分卡的fragment
     *
     * @param activityId    赛事id
     * @param teamId        队伍id
     * @param title         赛事名称
     * @param teamName      队伍名称
     * @param signUp        报名信息
     * @param displayDesgin
     */
    public void  showCreateActivityScoreRecordFragment(final long activityId, long teamId, String title, String teamName, TeamActivitySignUp signUp, boolean displayDesgin);
}
