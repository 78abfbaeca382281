/*
 * Holds one scoring record as a Serializable bean of private fields with getter/setter pairs. It
 * links the record to its related object and course, the scorer and the substitute scorer, the
 * scoring mode, claim and end flags, stroke and putt counts, and delete state. Some fields are
 * declared below their accessors. The static getHistory method returns a fixed list of six field
 * names taken from this class.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记分实体
 */
public class Tscore implements Serializable{

    /**
     * Its getter and setter come later, at setScoreId and getScoreId.
     */
    private int scoreId;
    private int scoreObjectId;					// 记分关联的对象id（约球ID、查分ID、我要记分ID)		

    private String scoreObjectTitle;				// 记分关联的对象名称（约球名称、查分名称、我要记分名称）

    private int scoreballId;						// 对应球场ID
    private String scoreballName;					// 对应球场地址
    private String scoreSite0;					// 比分位置（正面）
    private String scoreSite1;					// 比分位置（反面）
    private int scoreScoreUserId;				// 记分人ID
    private String scoreScoreMobile;				// 记分人手机号
    private int scoreWhoScoreUserId;			// 代客记分人ID
    private int scoreType;						// 记分方式（0自己记分、1他人记分、2取消代客记分）
    /**
     * Kept as a String rather than a Date, so callers must parse it themselves.
     */
    private String scoreTTaiwan;					// 记分时间(默认是时间戳)
    private int scoreIsClaim;					// 是否认领（0=认领，1=未认领、只有在记分方式为：他人记分时此字段才有效）

    private int scoreisend;					    //设置人主动结束记分 0-没有结束 1-结束

    private String userName;                    //设置记分人员名称
    private String scoreUserName;               //记分人员名称
    private int scorePolenumbers;               //记分人杆数

    private int scorePoors;                     //标准差

    private String scoreCreateTime;
    private int scoreIsSimple;              // 类型  0 为约球记分,1为查分记分,2杆数记分

    /**
     * Accessor for scoreStandardleverNums. The field itself is declared just below.
     */
    public int getScoreStandardleverNums() {
        return scoreStandardleverNums;
    }

    public void setScoreStandardleverNums(int scoreStandardleverNums) {
        this.scoreStandardleverNums = scoreStandardleverNums;
    }

    private int scoreStandardleverNums;          //当前结束时记分记录的杆面

    public String getScoreUserName() {
        return scoreUserName;
    }

    public void setScoreUserName(String scoreUserName) {
        this.scoreUserName = scoreUserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The end-of-scoring line comment is repeated word for word on scoreStandardleverNums and
     * scoreCurrentrecordSite, so use the field names to tell the three apart.
     */
    private int scoreCurrentrecordNums;     //当前结束时记分记录的杆面

    public int getScoreisend() {
        return scoreisend;
    }

    public void setScoreisend(int scoreisend) {
        this.scoreisend = scoreisend;
    }




    public int getScorePolenumbers() {
        return scorePolenumbers;
    }

    private int scoreCurrentrecordSite;     //当前结束时记分记录的杆面

    public void setScorePolenumbers(int scorePolenumbers) {
        this.scorePolenumbers = scorePolenumbers;
    }

    public int getScorePoors() {
        return scorePoors;
    }

    public void setScorePoors(int scorePoors) {
        this.scorePoors = scorePoors;
    }

    /**
     * Accessor for scorePushrod, which is declared below the setter.
     */
    public int getScorePushrod() {
        return scorePushrod;
    }

    public void setScorePushrod(int scorePushrod) {
        this.scorePushrod = scorePushrod;
    }

    private int scorePushrod;               //推数

    public void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }

    public int getScoreId() {
        return scoreId;
    }

    public String getScoreCreateTime() {
        return scoreCreateTime;
    }

    public void setScoreCreateTime(String scoreCreateTime) {
        this.scoreCreateTime = scoreCreateTime;
    }

    public int getScoreIsSimple() {
        return scoreIsSimple;
    }

    public void setScoreIsSimple(int scoreIsSimple) {
        this.scoreIsSimple = scoreIsSimple;
    }



    public void setScoreWhoScoreUserId(int scoreWhoScoreUserId) {
        this.scoreWhoScoreUserId = scoreWhoScoreUserId;
    }

    public int getScoreWhoScoreUserId() {
        return scoreWhoScoreUserId;
    }

    public void setScoreScoreMobile(String scoreScoreMobile) {
        this.scoreScoreMobile = scoreScoreMobile;
    }

    public String getScoreScoreMobile() {
        return scoreScoreMobile;
    }

    public void setScoreScoreUserId(int scoreScoreUserId) {
        this.scoreScoreUserId = scoreScoreUserId;
    }

    public int getScoreScoreUserId() {
        return scoreScoreUserId;
    }

    public void setScoreObjectId(int scoreObjectId) {
        this.scoreObjectId = scoreObjectId;
    }

    public int getScoreObjectId() {
        return scoreObjectId;
    }

    public void setScoreObjectTitle(String scoreObjectTitle) {
        this.scoreObjectTitle = scoreObjectTitle;
    }

    public String getScoreObjectTitle() {
        return scoreObjectTitle;
    }

    public void setScoreballId(int scoreballId) {
        this.scoreballId = scoreballId;
    }

    public int getScoreballId() {
        return scoreballId;
    }

    public void setScoreballName(String scoreballName) {
        this.scoreballName = scoreballName;
    }

    public String getScoreballName() {
        return scoreballName;
    }

    public void setScoreSite0(String scoreSite0) {
        this.scoreSite0 = scoreSite0;
    }

    public String getScoreSite0() {
        return scoreSite0;
    }

    public void setScoreSite1(String scoreSite1) {
        this.scoreSite1 = scoreSite1;
    }

    public String getScoreSite1() {
        return scoreSite1;
    }

    public void setScoreTTaiwan(String scoreTTaiwan) {
        this.scoreTTaiwan = scoreTTaiwan;
    }

    public String getScoreTTaiwan() {
        return scoreTTaiwan;
    }

    public void setScoreIsClaim(int scoreIsClaim) {
        this.scoreIsClaim = scoreIsClaim;
    }

    public int getScoreIsClaim() {
        return scoreIsClaim;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreCurrentrecordNums(int scoreCurrentrecordNums) {
        this.scoreCurrentrecordNums = scoreCurrentrecordNums;
    }

    public int getScoreCurrentrecordNums() {
        return scoreCurrentrecordNums;
    }

    public void setScoreCurrentrecordSite(int scoreCurrentrecordSite) {
        this.scoreCurrentrecordSite = scoreCurrentrecordSite;
    }

    public int getScoreCurrentrecordSite() {
        return scoreCurrentrecordSite;
    }

    /**
     * Not part of the getHistory name list.
     */
    private int scoreIsDelete;
    public void setScoreIsDelete(int scoreIsDelete) {
        this.scoreIsDelete = scoreIsDelete;
    }

    public int getScoreIsDelete() {
        return scoreIsDelete;
    }
    /**
     * Builds a fresh ArrayList on each call, so a caller can change the result without affecting
     * later calls. The six strings are spelled the same as fields of this class, in this order:
     * scoreId, scoreObjectTitle, scoreIsSimple, scoreIsClaim, scoreType, scoreCreateTime. Renaming
     * one of those fields without editing this list breaks that correspondence.
     */
    public static List<String> getHistory(){
        List<String> list = new ArrayList<String>();
        list.add("scoreId");
        list.add("scoreObjectTitle");
        list.add("scoreIsSimple");
        list.add("scoreIsClaim");
        list.add("scoreType");
        list.add("scoreCreateTime");

        return list;
    }

}
