/*
 * Feedback record that Android can pass between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 意见反馈的bean
 */
@SuppressWarnings("NullableProblems")
public class Feedback implements Parcelable {

    public long timeKey;
    public long userKey;
    public String userMobile;
    //type:反馈类型:错误:0;缺陷:1;意见:2;
    public int type;
    public String ballName;
    public long ballKey;
    public String describe;
    public String imgs;
    public String userName;
    public String contactWay;
    public Date createTime;

    public static final int TYPE_ERROR = 0;
    public static final int TYPE_DEFECT = 1;
    public static final int TYPE_OPINION = 2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Numeric fields go through writeValue, which boxes each one and writes a type tag before
        // it, so every call here needs a matching readValue in the constructor.
        dest.writeValue(this.timeKey);
        dest.writeValue(this.userKey);
        dest.writeString(this.userMobile);
        dest.writeValue(this.type);
        dest.writeString(this.ballName);
        dest.writeValue(this.ballKey);
        dest.writeString(this.describe);
        dest.writeString(this.imgs);
        dest.writeString(this.userName);
        dest.writeString(this.contactWay);
        // A null createTime is written as -1, and the constructor turns -1 back into null.
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
    }

    public Feedback() {
    }

    protected Feedback(Parcel in) {
        // Each cast unboxes a value written by writeToParcel. Moving any read out of order shifts
        // every field read after it.
        this.timeKey = (Long) in.readValue(Long.class.getClassLoader());
        this.userKey = (Long) in.readValue(Long.class.getClassLoader());
        this.userMobile = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ballName = in.readString();
        this.ballKey = (Long) in.readValue(Long.class.getClassLoader());
        this.describe = in.readString();
        this.imgs = in.readString();
        this.userName = in.readString();
        this.contactWay = in.readString();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Feedback objects and arrays from a
     * Parcel.
     */
    public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel source) {
            return new Feedback(source);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };
}
