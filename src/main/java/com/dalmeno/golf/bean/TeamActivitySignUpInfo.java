/*
 * Sign-up info record for a team activity, holding keys for the team, activity, invoice, address
 * and user, plus a user name. As a Parcelable, writeToParcel writes each field in declaration
 * order, and the protected constructor reached through CREATOR reads them back in the same order.
 * ts travels as epoch milliseconds, or -1 for null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 球队活动报名信息表
 */
public class TeamActivitySignUpInfo implements Parcelable {
    public long timeKey;
    public java.util.Date ts;
    public long teamKey;
    public long activityKey;
    public String userName;
    public long invoiceKey;
    public long addressKey;
    public long userKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.teamKey);
        dest.writeLong(this.activityKey);
        dest.writeString(this.userName);
        dest.writeLong(this.invoiceKey);
        dest.writeLong(this.addressKey);
        dest.writeLong(this.userKey);
    }

    public TeamActivitySignUpInfo() {
    }

    /**
     * The constructor must read in the writer's order. The long keys look alike in the parcel, so
     * a swap would silently exchange their values instead of failing.
     */
    protected TeamActivitySignUpInfo(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.teamKey = in.readLong();
        this.activityKey = in.readLong();
        this.userName = in.readString();
        this.invoiceKey = in.readLong();
        this.addressKey = in.readLong();
        this.userKey = in.readLong();
    }

    public static final Creator<TeamActivitySignUpInfo> CREATOR = new Creator<TeamActivitySignUpInfo>() {
        @Override
        public TeamActivitySignUpInfo createFromParcel(Parcel source) {
            return new TeamActivitySignUpInfo(source);
        }

        @Override
        public TeamActivitySignUpInfo[] newArray(int size) {
            return new TeamActivitySignUpInfo[size];
        }
    };
}
