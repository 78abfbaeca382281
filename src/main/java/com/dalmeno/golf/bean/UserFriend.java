/*
 * Represents one friend relationship as a Parcelable bean: the friend's key, mobile, name, sex,
 * age, remark, an "almost" amount, a state code and a source code. getDisplayName hands the whole
 * object to AppUtils to choose a display name. writeToParcel and the protected Parcel constructor
 * must use the same field order. That order differs from declaration order because almost is
 * placed before age. Null Dates travel as -1, and CREATOR rebuilds instances from a Parcel.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmeno.golf.utils.AppUtils;

import java.math.BigDecimal;
import java.util.Date;

public class UserFriend implements Parcelable {

    /**
     * 待同意
     */
    public final static int STATE_PROCCESS = 0;

    /**
     * 同意
     */
    public final static int STATE_YES = 1;

    /**
     * 拒绝
     */
    public final static int STATE_NO = 2;

	/**
	 * A fourth state value, -1, which falls outside the documented 0 to 2 range of state.
	 */
	public final static int STATE_NOI = -1;


    public long timeKey;

    public Date ts;

    public long userKey;

    public long friendUserKey;

    public String fMobile;

    public String userName;

    public int sex;

    public String workName;

    public int age;
    
    public String remark;

    /**
     * 状态0 待同意 1 同意 2 拒绝
     */
    public int state;
    
    /**
     * A BigDecimal, so it is parcelled with writeSerializable and cast back when read.
     */
    public BigDecimal almost;

    /**
     * 来源 0 自己产生的 1 由球队组团产生 2 系统查分产生（对方）
     */
    public int src;

    /* 产生方式 */

    /**
     * 自身
     */
    public static int SRC_ROUTINE = 0;
    /**
     * 球队
     */
    public static int SRC_SYSTEM_TEAM = 1;
    /**
     * 系统
     */
    public static int SRC_SYSTEM_SCORE = 2;

    public Date createTime;
    



    /**
     * 获取好该显示的名字 由于有些用户没有名字，所以显示他的手机号
     */
    public String getDisplayName() {
        // Passes this whole object to AppUtils.getDisplayUserName, which decides between the name
        // and the mobile number.
        return AppUtils.getDisplayUserName(this);
    }

	public UserFriend() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below must match the reads in UserFriend(Parcel). Moving one of
        // them on only one side misaligns every field after it.
        dest.writeLong(this.timeKey);
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeLong(this.userKey);
        dest.writeLong(this.friendUserKey);
        dest.writeString(this.fMobile);
        dest.writeString(this.userName);
        dest.writeInt(this.sex);
        dest.writeString(this.workName);
        // almost comes before age in both writer and reader. Keep that pairing if the order
        // changes.
        dest.writeSerializable(this.almost);
        dest.writeInt(this.age);
        dest.writeString(this.remark);
        dest.writeInt(this.src);
        dest.writeInt(this.state);
        // A null createTime is stored as -1 and restored as null.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
    }

    protected UserFriend(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.userKey = in.readLong();
        this.friendUserKey = in.readLong();
        this.fMobile = in.readString();
        this.userName = in.readString();
        this.sex = in.readInt();
        this.workName = in.readString();
        this.almost = (BigDecimal) in.readSerializable();
        this.age = in.readInt();
        this.remark = in.readString();
        this.src = in.readInt();
        this.state = in.readInt();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
    }

    /**
     * Android looks up this public static field to unparcel UserFriend. newArray returns an array
     * of null slots.
     */
    public static final Creator<UserFriend> CREATOR = new Creator<UserFriend>() {
        @Override
        public UserFriend createFromParcel(Parcel source) {
            return new UserFriend(source);
        }

        @Override
        public UserFriend[] newArray(int size) {
            return new UserFriend[size];
        }
    };
}
