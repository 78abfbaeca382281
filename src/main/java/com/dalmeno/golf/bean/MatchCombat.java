/*
 * Holds one pairing of two teams within a match and round, with each team's name and score and the
 * grouping method. writeToParcel writes each team's key, name and score together, and the
 * protected Parcel constructor reads them back in that same order.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 比赛场次信息
 */
public class MatchCombat implements Parcelable {
    public Date ts;
    public long timeKey, matchKey, roundKey, teamKey1, teamKey2;
    public String teamName1, teamName2;
    public int teamScore1, teamScore2;
    /**
     * Compared against the GROUPWAY_ constants, 0 to 2; a new instance starts at 0, GROUPWAY_NO.
     */
    public int groupWay;
    public static final int GROUPWAY_NO = 0;//未分组
    public static final int GROUPWAY_RANDOM = 1;//随机拼组
    public static final int GROUPWAY_ALMOST = 2;//就近拼组

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // A null ts is written as -1 and read back as null; any other Date is rebuilt from its
        // millisecond value.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.matchKey);
        dest.writeLong(this.roundKey);
        dest.writeLong(this.teamKey1);
        dest.writeString(this.teamName1);
        dest.writeInt(this.teamScore1);
        dest.writeLong(this.teamKey2);
        dest.writeString(this.teamName2);
        dest.writeInt(this.teamScore2);
        dest.writeInt(this.groupWay);
    }

    /**
     * Must equal writeToParcel's order: timeKey, ts, matchKey, roundKey, then team 1's key, name
     * and score, then team 2's, then groupWay.
     */
    protected MatchCombat(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.matchKey = in.readLong();
        this.roundKey = in.readLong();
        this.teamKey1 = in.readLong();
        this.teamName1 = in.readString();
        this.teamScore1 = in.readInt();
        this.teamKey2 = in.readLong();
        this.teamName2 = in.readString();
        this.teamScore2 = in.readInt();
        this.groupWay = in.readInt();
    }

    public static final Creator<MatchCombat> CREATOR = new Creator<MatchCombat>() {
        @Override
        public MatchCombat createFromParcel(Parcel source) {
            return new MatchCombat(source);
        }

        @Override
        public MatchCombat[] newArray(int size) {
            return new MatchCombat[size];
        }
    };

    public MatchCombat() {
    }
}
