/*
 * Wraps a single UserScoreMain in a CommonResponse; the field is named bean, but its accessors are
 * getUserScoreMain and setUserScoreMain.
 */
package com.dalmeno.golf.bean;

public class ScoreMainResponse extends CommonResponse {

    private UserScoreMain bean;

    public UserScoreMain getUserScoreMain() {
        return bean;
    }

    public void setUserScoreMain(UserScoreMain userScoreMain) {
        this.bean = userScoreMain;
    }
}
