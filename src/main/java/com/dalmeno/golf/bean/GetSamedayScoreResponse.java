/*
 * Holds a score key and the query result flag. The flag's getter is named isacBoolean.
 */
package com.dalmeno.golf.bean;

/**
 * 查询当天的是否上传过成绩
 */
public class GetSamedayScoreResponse extends CommonResponse {
    private long scoreKey;			//成绩的key
    private boolean acBoolean;		//查询结果

    public long getScoreKey() {
        return scoreKey;
    }

    public boolean isacBoolean() {
        return acBoolean;
    }
}
