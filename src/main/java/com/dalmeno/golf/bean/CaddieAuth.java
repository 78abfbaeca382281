/*
 * Parcelable record of a caddie's real-name verification: course, name, sex, staff number, years
 * of service and timestamps. writeToParcel and the Parcel constructor handle the same nine values
 * in the same order, and both Date fields use epoch milliseconds with -1 standing for null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Describe:球童实名认证
 */

public class CaddieAuth implements Parcelable {

    /**
     * 球童key
     */
    public long timeKey;

    /**
     * 更新时间
     */
    public Date ts;

    /**
     * Course key; written as a long between the timestamp and the course name.
     */
    public long ballKey;
    
    /**
     * 球场名称
     */
    public String ballName;

    /**
     * 真名
     */
    public String name;

    /**
     * 性别
     */
    public int sex;

    /**
     * 工号
     */
    public String number;

    /**
     * 服务年限
     */
    public String serviceTime;
    /**
     * 创建时间
     */
    public Date createTime;

    /**
     * Reads back in writeToParcel's order; reordering either side shifts every later value.
     */
    protected CaddieAuth(Parcel in) {
        timeKey = in.readLong();
        long tmpTs = in.readLong();
        ts = tmpTs == -1 ? null : new Date(tmpTs);
        ballKey = in.readLong();
        ballName = in.readString();
        name = in.readString();
        sex = in.readInt();
        number = in.readString();
        serviceTime = in.readString();
        long tmpCreateTime = in.readLong();
        // Same -1 test as ts with the condition inverted: -1 gives null, any other value a Date.
        createTime = tmpCreateTime != -1 ? new Date(tmpCreateTime) : null;
    }

    public static final Creator<CaddieAuth> CREATOR = new Creator<CaddieAuth>() {
        @Override
        public CaddieAuth createFromParcel(Parcel in) {
            return new CaddieAuth(in);
        }

        @Override
        public CaddieAuth[] newArray(int size) {
            return new CaddieAuth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeKey);
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(ballKey);
        dest.writeString(ballName);
        dest.writeString(name);
        dest.writeInt(sex);
        dest.writeString(number);
        dest.writeString(serviceTime);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
    }



    /**
     * Public no-arg constructor for callers that fill fields directly.
     */
    public CaddieAuth() {
    }
}
