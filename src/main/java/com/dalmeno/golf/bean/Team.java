/*
 * Holds a team record as public fields and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair that must stay in exactly the same order,
 * and CREATOR is how Android rebuilds an instance by calling that constructor. The int state field
 * is meant to hold STATE_PROCCESS 0, STATE_YES 1 (0 + 1), STATE_NO 2 (1 + 1) or STATE_DELETE -1,
 * and check to hold CHECK_OFF or CHECK_ON, though neither is enforced.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 球队属性
 */
public class Team implements Parcelable{

	//状态
	//未审核
	public static final int STATE_PROCCESS = 0;
	//审核通过
	public static final int STATE_YES = STATE_PROCCESS + 1;
	//审核不通过
	public static final int STATE_NO = STATE_YES + 1;
	//删除
	public static final int STATE_DELETE = -1;
	
	/**
	 * The two values the check field's own doc describes: 0 for joining without verification, 1
	 * for joining with it.
	 */
	public static final int CHECK_OFF = 0;
	public static final int CHECK_ON = 1;
	
	
	public long timeKey;
	public Date ts;

	/** 球队名称 */
	public String name;

	/** 创建时间 */
	public Date createtime;

	/** 城市名字 */
	public String crtyName;
	/** 省份 */
	public String province;
	/** 城市ID */
	public long cityId;

	/** 球队详情 */
	public String info;

	/** 球队公告 */
	public String notice;

	/** 首付入会费 */
	public BigDecimal money;

	/** 总收入 */
	public BigDecimal inMoneyAll;

	/** 总支出 */
	public BigDecimal outMoneyAll;

	/** 球队余额 */
	public BigDecimal balanceMoney;

	/** 验证 如果为1,申请入会需要验证，0为不需要验证 */
	public int check;

	/** 申请入会的球员的姓名 */
	public String userName;

	/** 申请入会的球员的手机号码 */
	public String userMobile;

	/** 创建球队球员的KEY */
	public long createUserKey;

	/** 球队创建者的名字 */
	public String createUserName;

	/** 队长的名字 */
	public String captainName;

	/** 队长的用户key */
	public long captainUserKey;

	/** 建队时间 */
	public Date establishTime;

	/** 人数 */
	public int userSum;

	/** 浏览量 */
	public long clickNum;

	/** 地址 */
	public String geohash;

	/** 审核人 */
	public String answerName;

	/** 审核人key */
	public long answerKey;

	/** 审核人联系电话 */
	public String answerMobile;

	/** 状态 */
	public int state;

	/** 打回时的审核信息 */
	public String backExamineMessage;

	/** 打回时间 */
	public Date backExamineTime;

	/** 详情 */
	public String details;

	/** 自己是否初始话账号 0为没有 ，1为初始化过 */
	public long accountUserKey;
	
	//球队的最新活动发布时间
	public Date activityNewTime;
	

	/**
	 * Leaves every number at 0 and every reference null; used when building a team outside the
	 * parcel path.
	 */
	public Team(){}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Writes each field in declaration order. A Parcel carries no field names, so the reader
	 * depends on position alone; inserting, dropping or reordering a write without the same change
	 * in Team(Parcel) shifts every later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
		// A null Date becomes -1 and any other becomes its epoch milliseconds; for example a Date
		// at 1000 ms is written as 1000. A Date exactly one millisecond before the epoch would
		// also be written as -1 and read back as null.
		dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
		dest.writeString(this.name);
		dest.writeLong(this.createtime != null ? this.createtime.getTime() : -1);
		dest.writeString(this.crtyName);
		dest.writeString(this.province);
		dest.writeLong(this.cityId);
		dest.writeString(this.info);
		dest.writeString(this.notice);
		// BigDecimal has no primitive Parcel form, so it goes through Java serialization, which
		// writes null as well as a value.
		dest.writeSerializable(this.money);
		dest.writeSerializable(this.inMoneyAll);
		dest.writeSerializable(this.outMoneyAll);
		dest.writeSerializable(this.balanceMoney);
		dest.writeInt(this.check);
		dest.writeString(this.userName);
		dest.writeString(this.userMobile);
		dest.writeLong(this.createUserKey);
		dest.writeString(this.createUserName);
		dest.writeString(this.captainName);
		dest.writeLong(this.captainUserKey);
		dest.writeLong(this.establishTime != null ? this.establishTime.getTime() : -1);
		dest.writeInt(this.userSum);
		dest.writeLong(this.clickNum);
		dest.writeString(this.geohash);
		dest.writeString(this.answerName);
		dest.writeLong(this.answerKey);
		dest.writeString(this.answerMobile);
		dest.writeInt(this.state);
		dest.writeString(this.backExamineMessage);
		dest.writeLong(this.backExamineTime != null ? this.backExamineTime.getTime() : -1);
		dest.writeString(this.details);
		dest.writeLong(this.accountUserKey);
		dest.writeLong(this.activityNewTime != null ? this.activityNewTime.getTime() : -1);
	}

	protected Team(Parcel in) {
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		// Reverses the -1 encoding: -1 yields null, anything else a new Date at those
		// milliseconds.
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.name = in.readString();
		long tmpCreatetime = in.readLong();
		this.createtime = tmpCreatetime == -1 ? null : new Date(tmpCreatetime);
		this.crtyName = in.readString();
		this.province = in.readString();
		this.cityId = in.readLong();
		this.info = in.readString();
		this.notice = in.readString();
		// The cast expects a BigDecimal at this position; if the write order had drifted, a
		// different object would arrive here and the cast would throw ClassCastException.
		this.money = (BigDecimal) in.readSerializable();
		this.inMoneyAll = (BigDecimal) in.readSerializable();
		this.outMoneyAll = (BigDecimal) in.readSerializable();
		this.balanceMoney = (BigDecimal) in.readSerializable();
		this.check = in.readInt();
		this.userName = in.readString();
		this.userMobile = in.readString();
		this.createUserKey = in.readLong();
		this.createUserName = in.readString();
		this.captainName = in.readString();
		this.captainUserKey = in.readLong();
		long tmpEstablishTime = in.readLong();
		this.establishTime = tmpEstablishTime == -1 ? null : new Date(tmpEstablishTime);
		this.userSum = in.readInt();
		this.clickNum = in.readLong();
		this.geohash = in.readString();
		this.answerName = in.readString();
		this.answerKey = in.readLong();
		this.answerMobile = in.readString();
		this.state = in.readInt();
		this.backExamineMessage = in.readString();
		long tmpBackExamineTime = in.readLong();
		this.backExamineTime = tmpBackExamineTime == -1 ? null : new Date(tmpBackExamineTime);
		this.details = in.readString();
		this.accountUserKey = in.readLong();
		long tmpActivityNewTime = in.readLong();
		this.activityNewTime = tmpActivityNewTime == -1 ? null : new Date(tmpActivityNewTime);
	}

	public static final Creator<Team> CREATOR = new Creator<Team>() {
		@Override
		public Team createFromParcel(Parcel source) {
			return new Team(source);
		}

		@Override
		public Team[] newArray(int size) {
			// Returns an array of the given size whose slots are all null.
			return new Team[size];
		}
	};
}
