/*
 * Represents one phone contact, with flags that say whether the person is already an app user and
 * already a friend, and parcels the record. writeToParcel and the Parcel constructor share one
 * field order. ts and createTime travel as epoch milliseconds, with -1 meaning null. isAppUser and
 * isFriend hold 0 for no and 1 for yes.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** 手机通讯录 */
public class MobileContact implements Parcelable {

    public long timeKey;

    public java.util.Date ts;

    public String uuid;

    public long userKey;

    public String userName;

    public String userMobile;

    public String cName;

    public String phone;

    public String workUnit;

    public java.util.Date createTime;

    /** 是否已经是app用户#0:否 1:是 */
    public int isAppUser;

    /** 是否 已经是朋友#0:否 1:是 */
    public int isFriend;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // A null ts becomes -1 here and the constructor maps -1 back to null.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeString(this.uuid);
        dest.writeLong(this.userKey);
        dest.writeString(this.userName);
        dest.writeString(this.userMobile);
        dest.writeString(this.cName);
        dest.writeString(this.phone);
        dest.writeString(this.workUnit);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        // The two flags come last, after createTime, so the constructor must read them last as
        // well.
        dest.writeInt(this.isAppUser);
        dest.writeInt(this.isFriend);
    }

    public MobileContact() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; the six strings are read one after
     * another, so swapping any two would exchange their values without any error.
     */
    protected MobileContact(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.uuid = in.readString();
        this.userKey = in.readLong();
        this.userName = in.readString();
        this.userMobile = in.readString();
        this.cName = in.readString();
        this.phone = in.readString();
        this.workUnit = in.readString();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.isAppUser = in.readInt();
        this.isFriend = in.readInt();
    }

    public static final Parcelable.Creator<MobileContact> CREATOR = new Parcelable.Creator<MobileContact>() {
        @Override
        public MobileContact createFromParcel(Parcel source) {
            return new MobileContact(source);
        }

        @Override
        public MobileContact[] newArray(int size) {
            return new MobileContact[size];
        }
    };
}
