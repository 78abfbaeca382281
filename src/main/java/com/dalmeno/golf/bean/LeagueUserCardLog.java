/*
 * Records one use of a league card: user, card, booking and club keys, the club name and picture,
 * the date of use, and a state matching the three STATE_ constants (0 to 2). writeToParcel and the
 * protected Parcel constructor walk the same field order. No public constructor is declared, so
 * outside this package and its subclasses, instances come only from CREATOR.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class LeagueUserCardLog implements Parcelable {
    public Date ts, usedDate;
    public long timeKey, luserKey, userKey, userCardKey, cardKey, bookballKey, ballKey;
    public String ballName, smallPicURL;
    public int state;
    public static final int STATE_LUCK = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_UNLUCK = 2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // ts and usedDate are written as milliseconds, or as -1 when null; the constructor maps -1
        // back to null.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.luserKey);
        dest.writeLong(this.userKey);
        dest.writeLong(this.userCardKey);
        dest.writeLong(this.cardKey);
        dest.writeLong(this.bookballKey);
        dest.writeLong(this.ballKey);
        dest.writeString(this.ballName);
        dest.writeString(this.smallPicURL);
        dest.writeLong(usedDate != null ? usedDate.getTime() : -1);
        dest.writeInt(this.state);
    }

    /**
     * Must keep writeToParcel's order: timeKey, ts, six key longs, two Strings, usedDate, then
     * state.
     */
    protected LeagueUserCardLog(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.luserKey = in.readLong();
        this.userKey = in.readLong();
        this.userCardKey = in.readLong();
        this.cardKey = in.readLong();
        this.bookballKey = in.readLong();
        this.ballKey = in.readLong();
        this.ballName = in.readString();
        this.smallPicURL = in.readString();
        long tmpUsedDate = in.readLong();
        this.usedDate = tmpUsedDate == -1 ? null : new Date(tmpUsedDate);
        this.state = in.readInt();
    }

    public static final Creator<LeagueUserCardLog> CREATOR = new Creator<LeagueUserCardLog>() {
        @Override
        public LeagueUserCardLog createFromParcel(Parcel source) {
            return new LeagueUserCardLog(source);
        }

        @Override
        public LeagueUserCardLog[] newArray(int size) {
            return new LeagueUserCardLog[size];
        }
    };
}
