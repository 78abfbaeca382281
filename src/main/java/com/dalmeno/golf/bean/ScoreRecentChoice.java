/*
 * Describes a recently chosen activity or match for scoring, naming its source, round, start date
 * and ball, and moves between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the eight fields in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ScoreRecentChoice implements Parcelable {

    /**
     * Values for srcType. They equal ScoreInfo.TYPE_ACTIVITY (1) and ScoreInfo.TYPE_MATCH (2), and
     * a fresh object's srcType of 0 matches neither.
     */
    public static final int ACTIVITY = 1;
    public static final int MATCH = 2;

    public int srcType;
    public long srcKey;
    public String choiceName;
    public String typeName;
    public int round;
    public Date beginDate;
    public long ballKey;
    public String ballName;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.srcType);
        dest.writeLong(this.srcKey);
        dest.writeString(this.choiceName);
        dest.writeString(this.typeName);
        dest.writeInt(this.round);
        // A null beginDate is sent as -1 and read back as null.
        dest.writeLong(beginDate != null ? beginDate.getTime() : -1);
        dest.writeLong(this.ballKey);
        dest.writeString(this.ballName);
    }

    public ScoreRecentChoice() {
    }

    /**
     * Must read in the same order and types as writeToParcel: int, long, two strings, int, long,
     * long, string.
     */
    protected ScoreRecentChoice(Parcel in) {
        this.srcType = in.readInt();
        this.srcKey = in.readLong();
        this.choiceName = in.readString();
        this.typeName = in.readString();
        this.round = in.readInt();
        long tmpBeginDate = in.readLong();
        this.beginDate = tmpBeginDate == -1 ? null : new Date(tmpBeginDate);
        this.ballKey = in.readLong();
        this.ballName = in.readString();
    }

    public static final Creator<ScoreRecentChoice> CREATOR = new Creator<ScoreRecentChoice>() {
        @Override
        public ScoreRecentChoice createFromParcel(Parcel source) {
            return new ScoreRecentChoice(source);
        }

        @Override
        public ScoreRecentChoice[] newArray(int size) {
            return new ScoreRecentChoice[size];
        }
    };
}
