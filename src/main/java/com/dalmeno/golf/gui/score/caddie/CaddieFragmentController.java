/*
 * Contract through which the caddie flow switches its fragments: the main pages for a player or a
 * caddie, the score-object chooser, and the record-creation screens.
 */
package com.dalmeno.golf.gui.score.caddie;

import com.dalmeno.golf.bean.TeamActivitySignUp;

/** 球童使用的Fragment控制器
 */
public interface CaddieFragmentController {

    void showPlayerMainFragment();
    void showCaddieMainFragment();
    void showChooseScoreObjectFragment(long playerKey, String playerName);
    void hideChooseScoreObjectFragment();
    void showChooseCaddieOrPlayerFragment();
    void showCreateCommonScoreRecordFragment(long playerKey, String playerName,int sex);
    /**
     * Takes the activity, the course and a sign-up record, plus a flag saying whether the caller
     * is a caddie.
     */
    void showCreateActivityScoreRecordFragment(long activityKey, long ballKey, String ballName, String scoreName, TeamActivitySignUp teamActivitySignUp,boolean isCaddie);
}
