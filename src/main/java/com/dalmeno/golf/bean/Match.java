/*
 * Holds one match: its creator, type, club location, sign-up and playing dates, subsidy window and
 * prices, cost and rule text, totals and states. writeToParcel flattens the fields in one fixed
 * sequence, and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * sequence, so both must change together. Dates travel as millisecond longs with -1 for null, and
 * the three BigDecimal fields travel through Java serialization.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 比赛基本信息
 */
public class Match implements Parcelable {
    /**
     * These share the values 0 and 1 with OPEN_ALL and OPEN_TEAM below, so a stored int alone does
     * not show which set it belongs to.
     */
    public static final int OPEN = 0;//公开
    public static final int CLOSE = 1;//私密

    public Date ts;
    public long timeKey, userKey, matchTypeKey, ballKey;
    public String userName, userMobile, matchName, matchTypeName, ballName, ballGeohash, ballAddress, info, costInfo, costJson;
    public Date signUpEndTime, canSignUpEndTime, beginDate, endDate, subsidyBeginTime, subsidyEndTime, createTime;
    public BigDecimal subsidyPrice, guestSubsidyPrice;
    public int openType;
    public int isClose;
    /**
     * Compared against STATE_NO (0) and STATE_YES (1); a new Match starts at 0.
     */
    public int state;
    public static final int STATE_NO = 0;//未开始报名
    public static final int STATE_YES = 1;//已经开始报名
    /**
     * These three (0 to 2) are static but not final. They are therefore not compile-time constants
     * and cannot serve as switch case labels.
     */
    public static int OPEN_ALL = 0;//公开
    public static int OPEN_TEAM = 1;//参与过自己的球队
    public static int OPEN_INVITATION_TEAM = 2;//(已被某个球队邀请参加过)自己的球队

    public int sumCount;
    public BigDecimal sumMoney;
    public String details;
    public String ruleJson;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // Nullable dates become their millisecond time or -1. For example, a null signUpEndTime is
        // written as -1 and read back as null, while 86400000 is rebuilt as new Date(86400000).
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.userKey);
        dest.writeString(this.userName);
        dest.writeString(this.userMobile);
        dest.writeString(this.matchName);
        dest.writeString(this.matchTypeName);
        dest.writeLong(this.matchTypeKey);
        dest.writeLong(signUpEndTime != null ? signUpEndTime.getTime() : -1);
        dest.writeLong(canSignUpEndTime != null ? canSignUpEndTime.getTime() : -1);
        dest.writeLong(beginDate != null ? beginDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeLong(this.ballKey);
        dest.writeString(this.ballName);
        dest.writeString(this.ballGeohash);
        dest.writeString(this.ballAddress);
        dest.writeString(this.info);
        dest.writeString(this.costInfo);
        dest.writeString(this.costJson);
        dest.writeLong(subsidyBeginTime != null ? subsidyBeginTime.getTime() : -1);
        dest.writeLong(subsidyEndTime != null ? subsidyEndTime.getTime() : -1);
        // Parcel has no BigDecimal writer, so these values are written as Serializable objects and
        // cast back on read; a null value comes back as null.
        dest.writeSerializable(subsidyPrice);
        dest.writeSerializable(guestSubsidyPrice);
        dest.writeInt(this.openType);
        dest.writeInt(this.isClose);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        dest.writeInt(this.sumCount);
        dest.writeSerializable(sumMoney);
        dest.writeString(this.details);
        // state and ruleJson are written after details, so they must be the last two reads in the
        // constructor as well.
        dest.writeInt(this.state);
        dest.writeString(this.ruleJson);
    }

    public Match() {
    }

    /**
     * Mirrors writeToParcel exactly. A Parcel carries values without names, so any read out of
     * sequence shifts every later field, for example reading matchTypeKey's long where a String
     * was written.
     */
    protected Match(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.userKey = in.readLong();
        this.userName = in.readString();
        this.userMobile = in.readString();
        this.matchName = in.readString();
        this.matchTypeName = in.readString();
        this.matchTypeKey = in.readLong();
        long tmpSignUpEndTime = in.readLong();
        this.signUpEndTime = tmpSignUpEndTime == -1 ? null : new Date(tmpSignUpEndTime);
        long tmpCanSignUpEndTime = in.readLong();
        this.canSignUpEndTime = tmpCanSignUpEndTime == -1 ? null : new Date(tmpCanSignUpEndTime);
        long tmpBeginDate = in.readLong();
        this.beginDate = tmpBeginDate == -1 ? null : new Date(tmpBeginDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.ballKey = in.readLong();
        this.ballName = in.readString();
        this.ballGeohash = in.readString();
        this.ballAddress = in.readString();
        this.info = in.readString();
        this.costInfo = in.readString();
        this.costJson = in.readString();
        long tmpSubsidyBeginTime = in.readLong();
        this.subsidyBeginTime = tmpSubsidyBeginTime == -1 ? null : new Date(tmpSubsidyBeginTime);
        long tmpSubsidyEndTime = in.readLong();
        this.subsidyEndTime = tmpSubsidyEndTime == -1 ? null : new Date(tmpSubsidyEndTime);
        // These casts hold only while writeToParcel keeps the three serializable slots in these
        // positions.
        this.subsidyPrice = (BigDecimal) in.readSerializable();
        this.guestSubsidyPrice = (BigDecimal) in.readSerializable();
        this.openType = in.readInt();
        this.isClose = in.readInt();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.sumCount = in.readInt();
        this.sumMoney = (BigDecimal) in.readSerializable();
        this.details = in.readString();
        this.state = in.readInt();
        this.ruleJson = in.readString();
    }

    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel source) {
            return new Match(source);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };
}
