/*
 * Holds one history entry for a user's scoring session: title, course, scorer, creation time, the
 * linked record key and type, completion state, stroke count, scoring mode and the names of
 * multiple players. It is a Parcelable bean with public fields. writeToParcel and the protected
 * Parcel constructor must handle the same fields in the same order. The two Date fields travel as
 * epoch milliseconds, with -1 standing for null, and CREATOR is how the framework rebuilds
 * instances.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 用户历史记分
 */
public class UserHistoryScore implements Parcelable {

	/**
	 * Leaves every field at its Java default: the Dates and Strings are null and the codes are 0.
	 */
	public UserHistoryScore() {

	}

	public long timeKey;

	public Date ts;

	/**
	 * 记分标题
	 */
	public String title;

	/**
	 * 记分人名称
	 */
	public String userName;

	/**
	 * 球场
	 */
	public String ballName;

	/**
	 * 记分时间
	 */
	public Date createtime;

	/**
	 * 关联记录key
	 */
	public long srcKey;

	/**
	 * 记分类型 0 查分 1 约球
	 */
	public int srcType;

	/**
	 * 记分人类型 0 他人记分 1 自己记分
	 */
	public int userType;

	/**
	 * 是否记分完毕 1 待完成 2 完成
	 */
	public int scoreFinish;

	/**
	 * 杆数
	 */
	public int poleNumber;

	/**
	 * 用户编号
	 */
	public long userKey;

	/**
	 * 记分人编号
	 */
	public long scoreUserKey;

	/**
	 * 记分人名称
	 */
	public String scoreUserName;

	/**
	 * 记分模式 0 单人记分 1 多人记分
	 */
	public int scoreModel;

	/**
	 * 多人名称集合,最多4人|隔开{BB|KK|OO|KK} 2 简单记分 3 不简单
	 */
	public String userNames;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the exact layout UserHistoryScore(Parcel) expects. Adding a field means
		// adding it at the same position on both sides.
		dest.writeLong(this.timeKey);
		dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
		dest.writeString(this.title);
		dest.writeString(this.userName);
		dest.writeString(this.ballName);
		// createtime uses the same -1 sentinel as ts, so a missing creation time survives the
		// round trip as null.
		dest.writeLong(this.createtime != null ? this.createtime.getTime() : -1);
		dest.writeLong(this.srcKey);
		dest.writeInt(this.srcType);
		dest.writeInt(this.userType);
		dest.writeInt(this.scoreFinish);
		dest.writeInt(this.poleNumber);
		dest.writeLong(this.userKey);
		dest.writeLong(this.scoreUserKey);
		dest.writeString(this.scoreUserName);
		dest.writeInt(this.scoreModel);
		dest.writeString(this.userNames);
	}

	protected UserHistoryScore(Parcel in) {
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.title = in.readString();
		this.userName = in.readString();
		this.ballName = in.readString();
		long tmpCreatetime = in.readLong();
		// Turns -1 back into null. Any other value becomes a Date with that millisecond value.
		this.createtime = tmpCreatetime == -1 ? null : new Date(tmpCreatetime);
		this.srcKey = in.readLong();
		this.srcType = in.readInt();
		this.userType = in.readInt();
		this.scoreFinish = in.readInt();
		this.poleNumber = in.readInt();
		this.userKey = in.readLong();
		this.scoreUserKey = in.readLong();
		this.scoreUserName = in.readString();
		this.scoreModel = in.readInt();
		this.userNames = in.readString();
	}

	/**
	 * The public static field Android needs to unparcel this type. createFromParcel delegates to
	 * the protected constructor.
	 */
	public static final Creator<UserHistoryScore> CREATOR = new Creator<UserHistoryScore>() {
		@Override
		public UserHistoryScore createFromParcel(Parcel source) {
			return new UserHistoryScore(source);
		}

		@Override
		public UserHistoryScore[] newArray(int size) {
			return new UserHistoryScore[size];
		}
	};
}
