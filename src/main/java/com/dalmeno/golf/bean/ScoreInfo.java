/*
 * Holds one score record for a golf round, which can belong to a user, an activity or a match as
 * told by srcType, and carries it between Android components as a Parcelable. Fields are public
 * and are also reachable through plain getters and setters, except timeKey and ts, which have
 * none. writeToParcel and the Parcel constructor must visit the fields in the same sequence and
 * with the same types, because a Parcel stores no field names. CREATOR calls that constructor when
 * the system rebuilds an object, and the two Date fields travel as epoch milliseconds, with -1
 * standing for null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 球局_比分实体类
 */
public class ScoreInfo implements Parcelable {

    /** 比分使用在个人中 */
    public static final int TYPE_USER = 0;
    /** 比分使用在活动中 */
    public static final int TYPE_ACTIVITY = 1;
    /** 比分使用在比赛中 */
    public static final int TYPE_MATCH = 2;
    /** 用户还未领取比赛 */
    public static final int CLAIMED_NO = 0;
    /** 用户已经领取比赛 */
    public static final int CLAIMED_YES = 1;
    /** 球局的比分未知 */
    public static final int SCORE_UNKNOW = 0;
    /** 球局的比分已经结束 */
    public static final int SCORE_FINISH = 1;

    /**
     * Has no getter or setter, so it is read and assigned directly; it is the first long in the
     * parcel.
     */
    public long timeKey;
    /**
     * Also has no accessors; it is parcelled right after timeKey as milliseconds since the epoch.
     */
    public Date ts;
    public long userKey;
    public String userName;
    public String userMoble;
    public long scoreUserKey;
    public String scoreUserName;
    public long srcKey;
    public long ballKey;
    public String tTaiwan;
    public String ballName;
    public String region1;//国家
    public String region2;//地区
    public int claim;//是否领取记录(0_没有领取 1_领取)
    public int scoreFinish;//球局是否结束(0_未结束 1_结束)
    public String title;//比赛名称
    public int polenumber;//杆杆数
    public Date createtime;
    public String invitationCode;//邀请码
    public int round;//圈数
    /**
     * Held as a double and sent with writeDouble, so fractional values survive the parcel round
     * trip.
     */
    public double almost;//差杆数

    /** 比分记录用于个人、比赛、活动 */
    public int srcType;

    public long getUserKey() {
        return userKey;
    }

    public void setUserKey(long userKey) {
        this.userKey = userKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMoble() {
        return userMoble;
    }

    public void setUserMoble(String userMoble) {
        this.userMoble = userMoble;
    }

    public long getScoreUserKey() {
        return scoreUserKey;
    }

    public void setScoreUserKey(long scoreUserKey) {
        this.scoreUserKey = scoreUserKey;
    }

    public String getScoreUserName() {
        return scoreUserName;
    }

    public void setScoreUserName(String scoreUserName) {
        this.scoreUserName = scoreUserName;
    }

    public long getSrcKey() {
        return srcKey;
    }

    public void setSrcKey(long srcKey) {
        this.srcKey = srcKey;
    }

    public long getBallKey() {
        return ballKey;
    }

    public void setBallKey(long ballKey) {
        this.ballKey = ballKey;
    }

    public String gettTaiwan() {
        return tTaiwan;
    }

    public void settTaiwan(String tTaiwan) {
        this.tTaiwan = tTaiwan;
    }

    public String getBallName() {
        return ballName;
    }

    public void setBallName(String ballName) {
        this.ballName = ballName;
    }

    public String getRegion1() {
        return region1;
    }

    public void setRegion1(String region1) {
        this.region1 = region1;
    }

    public String getRegion2() {
        return region2;
    }

    public void setRegion2(String region2) {
        this.region2 = region2;
    }

    public int getClaim() {
        return claim;
    }

    public void setClaim(int claim) {
        this.claim = claim;
    }

    public int getScoreFinish() {
        return scoreFinish;
    }

    public void setScoreFinish(int scoreFinish) {
        this.scoreFinish = scoreFinish;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPolenumber() {
        return polenumber;
    }

    public void setPolenumber(int polenumber) {
        this.polenumber = polenumber;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public double getAlmost() {
        return almost;
    }

    public void setAlmost(double almost) {
        this.almost = almost;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    /**
     * Leaves every field at its Java default, so a fresh object has claim 0 (CLAIMED_NO),
     * scoreFinish 0 (SCORE_UNKNOW), srcType 0 (TYPE_USER), and null strings and dates.
     */
    public ScoreInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is what this bit mask reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence differs from the declaration sequence: srcType follows srcKey, and
        // tTaiwan follows ballName. Any change here must be mirrored in the Parcel constructor, or
        // every later field is read from the wrong bytes.
        dest.writeLong(this.timeKey);
        // A null ts becomes -1 and the reader maps -1 back to null, so a Date whose getTime() is
        // exactly -1 also comes back as null.
        dest.writeLong(ts != null ? ts.getTime():-1);
        dest.writeLong(this.userKey);
        dest.writeString(this.userName);
        dest.writeString(this.userMoble);
        dest.writeLong(this.scoreUserKey);
        dest.writeString(this.scoreUserName);
        dest.writeLong(this.srcKey);
        dest.writeInt(this.srcType);
        dest.writeLong(this.ballKey);
        dest.writeString(this.ballName);
        dest.writeString(this.tTaiwan);
        dest.writeString(this.region1);
        dest.writeString(this.region2);
        dest.writeInt(this.claim);
        dest.writeInt(this.scoreFinish);
        dest.writeString(this.title);
        dest.writeInt(this.polenumber);
        // Uses the same -1-for-null encoding as ts.
        dest.writeLong(createtime != null ? createtime.getTime() :-1);
        dest.writeString(this.invitationCode);
        dest.writeInt(this.round);
        dest.writeDouble(this.almost);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reading a string where a
     * long was written would shift all following values.
     */
    protected ScoreInfo(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        // For example, a written value of 1500000000000 gives new Date(1500000000000), while -1
        // gives null.
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.userKey = in.readLong();
        this.userName = in.readString();
        this.userMoble = in.readString();
        this.scoreUserKey = in.readLong();
        this.scoreUserName = in.readString();
        this.srcKey = in.readLong();
        this.srcType = in.readInt();
        this.ballKey = in.readLong();
        this.ballName = in.readString();
        this.tTaiwan = in.readString();
        this.region1 = in.readString();
        this.region2 = in.readString();
        this.claim = in.readInt();
        this.scoreFinish = in.readInt();
        this.title = in.readString();
        this.polenumber = in.readInt();
        long tmpCreatetime = in.readLong();
        this.createtime = tmpCreatetime == -1 ? null : new Date(tmpCreatetime);
        this.invitationCode = in.readString();
        this.round = in.readInt();
        this.almost = in.readDouble();
    }

    /**
     * Android finds this static field by name when unparcelling. createFromParcel delegates to the
     * protected Parcel constructor, and newArray builds a typed array of the requested size,
     * filled with nulls.
     */
    public static final Creator<ScoreInfo> CREATOR = new Creator<ScoreInfo>() {
        @Override
        public ScoreInfo createFromParcel(Parcel source) {
            return new ScoreInfo(source);
        }

        @Override
        public ScoreInfo[] newArray(int size) {
            return new ScoreInfo[size];
        }
    };
}
