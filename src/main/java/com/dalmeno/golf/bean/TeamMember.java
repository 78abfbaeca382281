/*
 * Team member record with role, sex, handedness and state codes plus a permission string, made
 * Parcelable for passing between Android components. writeToParcel writes every field in
 * declaration order, and the protected Parcel constructor reached through CREATOR reads them back
 * in that order. ts and createTime go as epoch milliseconds with -1 for null, and almost goes
 * through Java serialization, so a null value is kept.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 球队成员表
 */
public class TeamMember implements Parcelable {
	/**
	 * A new object's identity is 0, which equals IDENTITY_UNKNOW. The values 1 to 7 line up with
	 * the roles listed on identity.
	 */
	public static final int IDENTITY_UNKNOW = 0;
	public static final int IDENTITY_CAPTAIN = 1;
	public static final int IDENTITY_PRESIDENT = 2;
	public static final int IDENTITY_VICEPRESIDENT = 3;
	public static final int IDENTITY_SECRETARYGENERAL = 4;
	public static final int IDENTITY_SECRETARY = 5;
	public static final int IDENTITY_MOHAMED = 6;
	public static final int IDENTITY_MEMBER = 7;
	/**
	 * state is 0 on a new object, which equals STATE_PROCCESS rather than STATE_YES or STATE_NO.
	 */
	public static final int STATE_PROCCESS = 0;
	public static final int STATE_YES = 1;
	public static final int STATE_NO = 2;
	/**
	 * sex and hand both default to 0, which equals SEX_FEMALE and HAND_LEFT, until they are
	 * assigned.
	 */
	public static final int SEX_FEMALE = 0;
	public static final int SEX_MALE = 1;
	public static final int SEX_UNKNOW = -1;
	public static final int HAND_LEFT = 0;
	public static final int HAND_RIGHT = 1;

	/**
	 * The P_ codes are plain ints; no code in this class maps them onto digits of the power
	 * string.
	 */
	public static final int P_ACTIVITY = 1001; // 活动权限
	public static final int P_POWER = 1002; // 权限管理权限
	public static final int P_ACCOUNT = 1003; // 账户管理权限
	public static final int P_CONSULTATION = 1004; // 协商退活动权限
	public static final int P_TEAM = 1005; // 球队管理权限

	public long timeKey;
	public java.util.Date ts;
	public long teamKey;
	public long userKey;
	public String userName;
	public int sex;//0-女  1-男  -1-未知
	public int ballage;
	public BigDecimal almost;
	public String mobile;

	public String company;
	public String industry;
	public String occupation;
	public String address;
	public String size;

	public int hand;
	public int identity;//1-队長 2-社长 3-副社长 4-秘书长 5-秘书 6-幹事 7-會員
	/**
	 * power is a String rather than a number, so leading zeros in the digit mask are kept. This
	 * class never parses it.
	 */
	public String power; //111111 六位。队长（         权限）。权限记录6位数，第一位是球队权限，第二位是活动权限，第三位是球队权限权限 ，第四位，是账户权限，第5 位 是协商退权限 ，第六位 ，未来使用  0不使用  1使用   ，默认（1            ）

	public int state;
	public java.util.Date createTime;

	public int almost_system_setting;




	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
		dest.writeLong(ts != null ? ts.getTime() : -1);
		dest.writeLong(this.teamKey);
		dest.writeLong(this.userKey);
		dest.writeString(this.userName);
		dest.writeInt(this.sex);
		dest.writeInt(this.ballage);
		dest.writeSerializable(this.almost);
		dest.writeString(this.mobile);
		dest.writeString(this.company);
		dest.writeString(this.industry);
		dest.writeString(this.occupation);
		dest.writeString(this.address);
		dest.writeString(this.size);
		dest.writeInt(this.hand);
		dest.writeInt(this.identity);
		dest.writeString(this.power);
		dest.writeInt(this.state);
		dest.writeLong(createTime != null ? createTime.getTime() : -1);
		dest.writeInt(this.almost_system_setting);
	}

	public TeamMember() {
	}

	/**
	 * The reads mirror writeToParcel one for one. The run of consecutive readString calls cannot
	 * detect a swap, so a misordering silently moves values between fields.
	 */
	protected TeamMember(Parcel in) {
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.teamKey = in.readLong();
		this.userKey = in.readLong();
		this.userName = in.readString();
		this.sex = in.readInt();
		this.ballage = in.readInt();
		this.almost = (BigDecimal) in.readSerializable();
		this.mobile = in.readString();
		this.company = in.readString();
		this.industry = in.readString();
		this.occupation = in.readString();
		this.address = in.readString();
		this.size = in.readString();
		this.hand = in.readInt();
		this.identity = in.readInt();
		this.power = in.readString();
		this.state = in.readInt();
		long tmpCreateTime = in.readLong();
		this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
		this.almost_system_setting = in.readInt();
	}

	public static final Creator<TeamMember> CREATOR = new Creator<TeamMember>() {
		@Override
		public TeamMember createFromParcel(Parcel source) {
			return new TeamMember(source);
		}

		@Override
		public TeamMember[] newArray(int size) {
			return new TeamMember[size];
		}
	};
}
