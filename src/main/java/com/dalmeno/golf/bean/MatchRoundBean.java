/*
 * Adds a score and a list of MatchCombatBean entries to the round record and writes its own parcel
 * layout instead of calling the parent's writeToParcel. score and combatList go first, followed by
 * inherited fields in an order that differs from MatchRound's. The Parcel constructor reads back
 * in this class's order, so its writeToParcel and constructor must change together. Dates again
 * use -1 for null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 赛事轮次表 */
public class MatchRoundBean extends MatchRound implements Parcelable {

    public int score;

    public List<MatchCombatBean> combatList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        // writeList records each element together with its runtime type, so the entries must be
        // values Parcel knows how to write, such as Parcelable objects.
        dest.writeList(this.combatList);
        dest.writeLong(this.timeKey);
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.matchKey);
        dest.writeLong(kickOffTime != null ? kickOffTime.getTime() : -1);
        dest.writeLong(this.ballKey);
        dest.writeString(this.ballName);
        dest.writeString(this.ruleType);
        // Here ruleJson follows ruleType directly, unlike MatchRound's layout, which is why the
        // parent's reader cannot be reused.
        dest.writeString(this.ruleJson);
        dest.writeInt(this.round);
        dest.writeInt(this.isSetUp);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
    }

    public MatchRoundBean() {
    }

    /**
     * Calls MatchRound's no-argument constructor implicitly, not its Parcel constructor, so only
     * the layout written above is read.
     */
    protected MatchRoundBean(Parcel in) {
        this.score = in.readInt();
        // readList fills a list that already exists, so an empty ArrayList is created first; the
        // MatchCombatBean class loader lets the elements be rebuilt.
        this.combatList = new ArrayList<MatchCombatBean>();
        in.readList(this.combatList, MatchCombatBean.class.getClassLoader());
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.matchKey = in.readLong();
        long tmpKickOffTime = in.readLong();
        this.kickOffTime = tmpKickOffTime == -1 ? null : new Date(tmpKickOffTime);
        this.ballKey = in.readLong();
        this.ballName = in.readString();
        this.ruleType = in.readString();
        this.ruleJson = in.readString();
        this.round = in.readInt();
        this.isSetUp = in.readInt();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
    }

    public static final Parcelable.Creator<MatchRoundBean> CREATOR = new Parcelable.Creator<MatchRoundBean>() {
        @Override
        public MatchRoundBean createFromParcel(Parcel source) {
            return new MatchRoundBean(source);
        }

        @Override
        public MatchRoundBean[] newArray(int size) {
            return new MatchRoundBean[size];
        }
    };
}
