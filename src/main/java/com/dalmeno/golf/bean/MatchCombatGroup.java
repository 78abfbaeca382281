/*
 * Holds one player's entry in a combat group: match, round, combat, team and user keys, groupIndex
 * and sortIndex, name, mobile, a BigDecimal almost value, sex, creation time and a canMatch flag.
 * writeToParcel and the protected Parcel constructor, reached through CREATOR, walk the same field
 * order.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 比赛场次分组信息
 */
public class MatchCombatGroup implements Parcelable {
    public Date ts;
    public long timeKey, matchKey, roundKey, combatKey, teamKey, userKey;
    public int groupIndex, sortIndex;//sortIndex前组后组
    public String userName, userMobile;
    public BigDecimal almost;
    public int sex;
    public Date createTime;
    public int canMatch;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // ts and createTime are written as milliseconds, or as -1 when null; the constructor maps
        // -1 back to null.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.matchKey);
        dest.writeLong(this.roundKey);
        dest.writeLong(this.combatKey);
        dest.writeLong(this.teamKey);
        dest.writeLong(this.userKey);
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.sortIndex);
        dest.writeString(this.userName);
        dest.writeString(this.userMobile);
        // Parcel has no BigDecimal writer, so almost goes through Java serialization and is cast
        // back on read; null stays null.
        dest.writeSerializable(almost);
        dest.writeInt(this.sex);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        dest.writeInt(this.canMatch);
    }

    /**
     * Reads follow writeToParcel's order: timeKey, ts, five key longs, two index ints, two
     * Strings, almost, sex, createTime, then canMatch.
     */
    protected MatchCombatGroup(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.matchKey = in.readLong();
        this.roundKey = in.readLong();
        this.combatKey = in.readLong();
        this.teamKey = in.readLong();
        this.userKey = in.readLong();
        this.groupIndex = in.readInt();
        this.sortIndex = in.readInt();
        this.userName = in.readString();
        this.userMobile = in.readString();
        this.almost = (BigDecimal) in.readSerializable();
        this.sex = in.readInt();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.canMatch = in.readInt();
    }

    public static final Creator<MatchCombatGroup> CREATOR = new Creator<MatchCombatGroup>() {
        @Override
        public MatchCombatGroup createFromParcel(Parcel source) {
            return new MatchCombatGroup(source);
        }

        @Override
        public MatchCombatGroup[] newArray(int size) {
            return new MatchCombatGroup[size];
        }
    };

    public MatchCombatGroup() {
    }
}
