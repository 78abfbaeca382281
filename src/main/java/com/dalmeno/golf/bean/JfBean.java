/*
 * Mutable holder for score-statistics values of one score type. Each field has a getter and a
 * setter, and the setters store any int without checks.
 */
package com.dalmeno.golf.bean;

public class JfBean {
    /** 最高分 */
    private int goodj;
    /** 平均分 */
    private int sumj;
    /** 成绩类型 */
    private int scoreType;
    /** 轮数(剔除重复) */
    private int nums;

    public int getGoodj() {
        return goodj;
    }

    public void setGoodj(int goodj) {
        this.goodj = goodj;
    }

    public int getSumj() {
        return sumj;
    }

    public void setSumj(int sumj) {
        this.sumj = sumj;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
