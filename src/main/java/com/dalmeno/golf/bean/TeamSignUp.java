/*
 * Holds one sign-up record for a team activity and makes it a Parcelable so Android can pass it
 * between components. writeToParcel writes every field in a fixed order. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Dates travel as
 * millisecond longs, with -1 standing for null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TeamSignUp implements Parcelable {
	public static final int SEX_MALE = 0;
	public static final int SEX_FEMALE = 1;
	/** 记录编号 */
	public long timeKey;
	/** 版本戳 */
	public Date ts;

	/** 球队编号 */
	public long teamKey;
	/** 赛事编号 */
	public long activityKey;
	/** 用户类型：1.参赛人员，2候选队员 */
	public int type;
	/** 用户昵称 */
	public String name;
	/** 用户编号 */
	public long userKey;
	/** 差点 */
	public double almost;
	/** 性别 0:男1:女*/
	public int sex;
	/** 手机 */
	public String mobile;
	/** 分组排序号 */
	public int groupIndex;
	/** 报名时间 */
	public Date createTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUserKey() {
		return userKey;
	}

	/**
	 * Takes a boxed Long that is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public TeamSignUp() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
		// A null ts is written as -1, and the Parcel constructor maps -1 back to null; createTime
		// uses the same scheme.
		dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
		dest.writeLong(this.teamKey);
		dest.writeLong(this.activityKey);
		dest.writeInt(this.type);
		dest.writeString(this.name);
		dest.writeLong(this.userKey);
		dest.writeDouble(this.almost);
		dest.writeInt(this.sex);
		dest.writeString(this.mobile);
		dest.writeInt(this.groupIndex);
		dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
	 * method but not the other shifts every later read.
	 */
	protected TeamSignUp(Parcel in) {
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.teamKey = in.readLong();
		this.activityKey = in.readLong();
		this.type = in.readInt();
		this.name = in.readString();
		this.userKey = in.readLong();
		this.almost = in.readDouble();
		this.sex = in.readInt();
		this.mobile = in.readString();
		this.groupIndex = in.readInt();
		long tmpCreateTime = in.readLong();
		this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
	}

	/**
	 * Android's Parcel machinery looks up this static CREATOR field to rebuild single TeamSignUp
	 * objects and arrays of them.
	 */
	public static final Parcelable.Creator<TeamSignUp> CREATOR = new Parcelable.Creator<TeamSignUp>() {
		@Override
		public TeamSignUp createFromParcel(Parcel source) {
			return new TeamSignUp(source);
		}

		@Override
		public TeamSignUp[] newArray(int size) {
			return new TeamSignUp[size];
		}
	};
}
