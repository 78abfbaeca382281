/*
 * Sign-up review response that splits TeamActivitySignUp entries into a pending list and an
 * already-handled list, plus an int switch for guest sign-up.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * @Describe 获取待审核和已处理的列表
 */
@SuppressWarnings("NullableProblems")
public class GetGuestSignUpVerifyListResponse extends CommonResponse {

    private List<TeamActivitySignUp> waitAuditeList;//待审核报名信息
    private List<TeamActivitySignUp> auditeLogList;//已处理报名信息
    /**
     * Stored as an int rather than a boolean, so callers must compare it against 1 or 0.
     */
    private int allowGuestsSignup;//是否允许会员代报名  1:允许 0 不允许


    public List<TeamActivitySignUp> getWaitAuditeList() {
        return waitAuditeList;
    }

    public List<TeamActivitySignUp> getAuditeLogList() {
        return auditeLogList;
    }

    public int getAllowGuestsSignup() {
        return allowGuestsSignup;
    }
}
