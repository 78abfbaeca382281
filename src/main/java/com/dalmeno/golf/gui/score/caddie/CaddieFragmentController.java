package com.dalmeno.golf.gui.score.caddie;

import com.dalmeno.golf.bean.TeamActivitySignUp;

/** 球童使用的Fragment控制器
 */
public interface CaddieFragmentController {

    /**
     * Fragments call these to switch what the host shows. Each method names the screen it brings
     * up.
     */
    void showPlayerMainFragment();
    void showCaddieMainFragment();
    void showChooseScoreObjectFragment(long networkVenderId, String venderName);
    void hideChooseScoreObjectFragment();
    void showChooseCaddieOrPlayerFragment();
    void showCreateCommonScoreRecordFragment(long networkVenderId, String vender,int holeNumber);
    void showCreateActivityScoreRecordFragment(long venderId, long teamId, String activityName, String time, TeamActivitySignUp teamActivitySignUp,boolean isRecord);
}
