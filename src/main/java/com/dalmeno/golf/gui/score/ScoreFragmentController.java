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
     * @param activityKey   活动key
     * @param ballKey       球场key
     * @param ballName      球场名称
     * @param scoreName     记分名称
     * @param signUp        报名信息
     * @param isCaddie      是否由球童记分
     */
    public void  showCreateActivityScoreRecordFragment(final long activityKey, long ballKey, String ballName, String scoreName, TeamActivitySignUp signUp, boolean isCaddie);
}
