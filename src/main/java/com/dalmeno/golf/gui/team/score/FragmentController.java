/*
 * Callbacks that the score fragments use to have their host push and pop score screens and set the
 * current hole index.
 */
package com.dalmeno.golf.gui.team.score;

import com.dalmeno.golf.bean.UserScoreBean;

/**
 * 类 名 称：FragmentController
 */
public interface FragmentController {
    void addAppendRegionFragment();
    void addEighteenGradeRecordFragment(String region1, String region2);
    void popStack();
    void addGradeScanFragment(UserScoreBean scoreBean);
    void setCurentRecordIndex(int curentRecordIndex);
}
