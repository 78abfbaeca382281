/*
 * Holds one ball activity record for listing and display. It covers the organizer, course, price,
 * money range, state codes, location coordinates and distance, and the list of joined
 * participants. Every field is private behind a plain getter and setter, and no method computes or
 * checks a value. It implements Serializable, so Java serialization writes every field, including
 * the joinList elements.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;
import java.util.List;

/*
活动*/
public class TAboutBall implements Serializable {
    private int aboutBallId;
    private int ballJoinId;
    private int userId;
    private String userName;
    private String uPic;
    /**
     * ballId is a String, while golfCourse and aboutBallId are ints.
     */
    private String ballId;
    private int golfCourse;
    private String ballName;
    private String address;
    /**
     * This is a separate field from ballName; each has its own getter and setter, and neither
     * reads or copies the other.
     */
    private String ballNmae;
    private String pPrice;
    /**
     * Kept as a String here, not a number.
     */
    private String almost;
    private int startState;
    private String ballInfo;
    private String playTimes;
    private String createTime;
    /**
     * distance, xIndex and yIndex are stored as given; nothing in this class derives the distance
     * from the coordinates.
     */
    private double distance;
    private double xIndex;
    private double yIndex;

    // 活动报名状态
    private int applystate;

    // 人员参加状态
    private int states;

    private String workName;

    /**
     * Reads ballPic, which is declared after this accessor; Java allows a method to use a field
     * declared later in the class.
     */
    public String getBallPic() {
        return ballPic;
    }

    public void setBallPic(String ballPic) {
        this.ballPic = ballPic;
    }

    private String ballPic;

    public int getBallType() {
        return ballType;
    }

    public void setBallType(int ballType) {
        this.ballType = ballType;
    }

    public int getBallState() {
        return ballState;
    }

    public void setBallState(int ballState) {
        this.ballState = ballState;
    }

    /**
     * These values are only stored; no constants in this class define which ballType or ballState
     * numbers are valid.
     */
    private int ballType;
    private int ballState;
    private int sex;
    /**
     * age and ballYear are Strings, while sex is an int.
     */
    private String age;
    private String ballYear;
    private int workId;
    private int aboutBallReId;
    private String reTitle;
    /**
     * The money amounts reMoney, moneyDown and moneyUp are Strings, so any arithmetic needs
     * parsing first.
     */
    private String reMoney;
    private String reInfo;
    private String moneyDown;
    private String moneyUp;
    /**
     * Stored separately from joinList and not derived from its size, so the two can differ unless
     * both are set together.
     */
    private int joinCount;

    public int getApplystate() {
        return applystate;
    }

    public void setApplystate(int applystate) {
        this.applystate = applystate;
    }

    public String getBallName() {
        return ballName;
    }

    public void setBallName(String ballName) {
        this.ballName = ballName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getuPic() {
        return uPic;
    }

    public void setuPic(String uPic) {
        this.uPic = uPic;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getxIndex() {
        return xIndex;
    }

    public void setxIndex(double xIndex) {
        this.xIndex = xIndex;
    }

    public double getyIndex() {
        return yIndex;
    }

    public void setyIndex(double yIndex) {
        this.yIndex = yIndex;
    }

    public String getBallNmae() {
        return ballNmae;
    }

    public void setBallNmae(String ballNmae) {
        this.ballNmae = ballNmae;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getpPrice() {
        return pPrice;
    }

    public void setpPrice(String pPrice) {
        this.pPrice = pPrice;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAboutBallId(int aboutBallId) {
        this.aboutBallId = aboutBallId;
    }

    public int getAboutBallId() {

        return aboutBallId;
    }

    public void setGolfCourse(int golfCourse) {
        this.golfCourse = golfCourse;
    }

    public int getGolfCourse() {
        return golfCourse;
    }

    public void setBallId(String ballId) {
        this.ballId = ballId;
    }

    public String getBallId() {
        return ballId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
    }


    public String getAge() {
        return age;
    }


    public void setBallYear(String ballYear) {
        this.ballYear = ballYear;
    }

    public String getBallYear() {
        return ballYear;
    }

    public void setAlmost(String almost) {
        this.almost = almost;
    }

    public String getAlmost() {
        return almost;
    }


    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getWorkId() {
        return workId;
    }

    public void setBallInfo(String ballInfo) {
        this.ballInfo = ballInfo;
    }

    public String getBallInfo() {
        return ballInfo;
    }


    public int getAboutBallReId() {
        return aboutBallReId;
    }

    public void setAboutBallReId(int aboutBallReId) {
        this.aboutBallReId = aboutBallReId;
    }

    public String getReTitle() {
        return reTitle;
    }

    public void setReTitle(String reTitle) {
        this.reTitle = reTitle;
    }

    public String getReMoney() {
        return reMoney;
    }

    public void setReMoney(String reMoney) {
        this.reMoney = reMoney;
    }

    public String getReInfo() {
        return reInfo;
    }

    public void setReInfo(String reInfo) {
        this.reInfo = reInfo;
    }

    public String getMoneyDown() {
        return moneyDown;
    }

    public void setMoneyDown(String moneyDown) {
        this.moneyDown = moneyDown;
    }

    public String getMoneyUp() {
        return moneyUp;
    }

    public void setMoneyUp(String moneyUp) {
        this.moneyUp = moneyUp;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    /**
     * states holds the participation state and applystate the sign-up state; they are separate
     * ints, and setting one leaves the other unchanged.
     */
    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public int getBallJoinId() {
        return ballJoinId;
    }

    public void setBallJoinId(int ballJoinId) {
        this.ballJoinId = ballJoinId;
    }


    public int getStartState() {
        return startState;
    }

    public void setStartState(int startState) {
        this.startState = startState;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object;
     * it is null until setJoinList is called.
     */
    public List<TAboutBallJoin> getJoinList() {
        return joinList;
    }

    public void setJoinList(List<TAboutBallJoin> joinList) {
        this.joinList = joinList;
    }

    /**
     * Serializing this object also serializes the list, so the list and its TAboutBallJoin
     * elements must be Serializable, or writing fails with NotSerializableException.
     */
    private List<TAboutBallJoin> joinList;
}
