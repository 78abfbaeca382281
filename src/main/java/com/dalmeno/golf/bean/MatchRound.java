/*
 * Holds one round of a match as public fields and passes it between Android components through a
 * Parcel. writeToParcel writes every field in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in exactly that order, so adding or moving a field means
 * editing both places together. Dates travel as epoch milliseconds, with -1 standing for null.
 * groupType takes the GROUPTYPE_* values and isSetUp the ISSETUP_* values declared at the top.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** 赛事轮次表 */
public class MatchRound implements Parcelable {

    // 分组方式
    public static final int GROUPTYPE_NO     = 0;
    public static final int GROUPTYPE_RANDOM = 1;
    public static final int GROUPTYPE_ALMOST  = 2;
    
    // 是否设置完成
    public static final int ISSETUP_NO       = 0;
    public static final int ISSETUP_YES      = 1;
    
    public long timeKey;

    public java.util.Date ts;

    public long matchKey;

    public java.util.Date kickOffTime;

    public long ballKey;

    public String ballName;
    
    public String ruleType;
    
    /**
     *  比赛规则Json字符串，内容大致如下 <br/>
     *  {"type":"杆赛","allowPlus":"是", "allowDrop":"是","allowSCPoint":"否",
     *      "allowTeamPlus":"否","bias":"净杆","teamSort":"累进积分排序",
     *      "teamSCRule":"累进积分排序","areaSCRule":"成绩扣点"}
     */
    public String ruleJson;

    public int round;

    /** 分组方式 @see GROUPTYPE_* */
    public int groupType;

    public long matchTypeKey;

    public long matchformatKey;

    public String matchformatName;

    public java.util.Date createTime;

    /** 是否设置完成#0:否 1:是 */
    public int isSetUp;

    public int matchformatPeopleConut;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // A null ts is written as -1 and the constructor turns -1 back into null, so each date
        // costs exactly one long in the stream whether or not it is set.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.matchKey);
        dest.writeLong(kickOffTime != null ? kickOffTime.getTime() : -1);
        dest.writeLong(this.ballKey);
        dest.writeString(this.ballName);
        dest.writeString(this.ruleType);
        dest.writeLong(this.matchTypeKey);
        dest.writeLong(this.matchformatKey);
        dest.writeString(this.matchformatName);
        // matchformatPeopleConut is written between matchformatName and ruleJson, and the
        // constructor reads it at the same point.
        dest.writeInt(this.matchformatPeopleConut);
        dest.writeString(this.ruleJson);
        dest.writeInt(this.round);
        dest.writeInt(this.groupType);
        dest.writeInt(this.isSetUp);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
    }

    public MatchRound() {
    }

    /**
     * Reads the same types in the same order that writeToParcel wrote them; if one read is moved,
     * every later field lands on the wrong data.
     */
    protected MatchRound(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        // Any value other than -1 is taken as epoch milliseconds, so a written 1000 comes back as
        // a Date one second after the epoch.
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.matchKey = in.readLong();
        long tmpKickOffTime = in.readLong();
        this.kickOffTime = tmpKickOffTime == -1 ? null : new Date(tmpKickOffTime);
        this.ballKey = in.readLong();
        this.ballName = in.readString();
        this.ruleType = in.readString();
        this.matchTypeKey = in.readLong();
        this.matchformatKey = in.readLong();
        this.matchformatName = in.readString();
        this.matchformatPeopleConut = in.readInt();
        this.ruleJson = in.readString();
        this.round = in.readInt();
        this.groupType = in.readInt();
        this.isSetUp = in.readInt();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
    }

    /**
     * Parcel looks this static field up by name to rebuild a MatchRound; newArray only allocates
     * an empty array of the requested size for typed array reads.
     */
    public static final Parcelable.Creator<MatchRound> CREATOR = new Parcelable.Creator<MatchRound>() {
        @Override
        public MatchRound createFromParcel(Parcel source) {
            return new MatchRound(source);
        }

        @Override
        public MatchRound[] newArray(int size) {
            return new MatchRound[size];
        }
    };
}
