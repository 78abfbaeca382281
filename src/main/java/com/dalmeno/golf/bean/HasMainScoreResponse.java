/*
 * Response saying whether a main score is chosen, its key and whether that score is valid, exposed
 * through getters only.
 */
package com.dalmeno.golf.bean;

public class HasMainScoreResponse extends CommonResponse {
    /** 用户是否有选定主成绩 */
    private boolean has;
    /** 若用户已选定了主成绩，则为该主成绩的主键 */
    private long scoreKey;
    /** 用户选择的主成绩是否有效（就是该成绩能否查看球员所有成绩统计图值） */
    private boolean acBoolean;

    public long getScoreKey() {
        return scoreKey;
    }

    public boolean isAcBoolean() {
        return acBoolean;
    }

    public boolean isHas() {
        return has;
    }
}
