/*
 * Holds a team activity as public fields and passes it between Android components as a Parcelable,
 * with writeToParcel and the Parcel constructor mirroring each other and CREATOR calling that
 * constructor. The int constants name the values for allowGuestsSignup, grantPayment, lockScore
 * and almostType, though the fields accept any int. Besides stored data, distance,
 * stateShowString, stateButtonString and costRange hold values for display; they are written into
 * the parcel too, so they survive the trip.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 球队活动
 */
public class TeamActivity implements Parcelable{

	/**
	 * Values for allowGuestsSignup: 1 allows guests to sign up, 0 does not.
	 */
	public static final int ALLOW_GUESTS_SIGNUP_YES = 1;
	public static final int ALLOW_GUESTS_SIGNUP_NO = 0;
	
	/**
	 * Values for grantPayment, which the field's own doc ties to whether the grant action was
	 * clicked.
	 */
	public static final int PAYMENT_GRANT = 1;
	public static final int PAYMENT_NOT_GRANT = 0;
	
	/**
	 * Values for lockScore: 1 when scores are locked, 0 when not.
	 */
	public static final int LOCK_SOCRE = 1;
	public static final int UNLOCK_SOCRE = 0;
	
	/**
	 * Values for almostType; -1 is a valid value here, so code reading almostType cannot treat a
	 * negative number as unset.
	 */
	public static final int ALMOST_NEWPEORIA = 0;
	public static final int ALMOST_USER = 1;
	public static final int ALMOST_BILL = -1;
	
	/**
	 * Declared first but written and read last in the parcel; parcel order follows the writes, not
	 * the declarations.
	 */
	public int allowGuestsSignup;
	
	public long timeKey;
	
	//创建时间
	public Date ts;
	
	//球队Key
	public long teamKey;
	
	public String teamName;
	//创建活动的人
	public long userKey;
	//创建活动的人的名字
	public String userName;
	
	public String userMobile;
	
	//活动名称
	public String name;
	
	//报名截止时间
	public Date signUpEndTime;

	//允许能报名的截止时间
	public Date canSignUpEndTime;
	
	//开始时间
	public Date beginDate;
	
	//结束时间
	public Date endDate;
	
	//球场的Key
	public long ballKey;
	
	//球场名称
	public String ballName;
	
	//球场的经纬度
	public String ballGeohash;
	
	//球场的地址
	public String ballAddress;
	
	//球场简介
	public String info;
	
	//活动费用
	public String costInfo;
	
	//补贴开始时间
	public Date subsidyBeginTime;
	
	//补贴截止时间
	public Date subsidyEndTime;
	
	
	//补贴金额
	public BigDecimal subsidyPrice;
	
	//绿卡补贴
	public BigDecimal guestSubsidyPrice;
	
	//活动额外开支的json
	public String costJson;
	
	/** 公开类型 0为公开的，1为加密 */
	public int openType;

	/** 比赛类型的名称 */
	public String matchTypeName;


	/** 比赛类型的KEY */
	public long matchTypeKey;
	
	//可报名人数上限
	public int maxCount;
	
	//报名开关
	public int isClose;
	
	//活动创建时间
	public Date createTime;
	
	//已经报名的人数总和
	public int sumCount;
	
	//已缴费的总金额
	public BigDecimal sumMoney;
	
	//详情
	public String details;
	
	/** 几人一组 */
	public int maxGroup;
	
	/** 缴费详情 */
	public String awardedInfo;
	
	/** 发奖开关 */
	public int publishPrize;
	
	/** 平账方式 */
	public int almostType;
	
	/** 每个球队的平账基数 */
	public String publishScoreInfo;
	
	
	/** 发奖的总基数 */
	public int publishScoreSum;

	/** 自定义平账几几平账 */
	public String almostRandomTunnel;
	
	
	/** 是否锁分了 */
	public int lockScore;
	
	/** 比赛key */
	public long matchKey;
	
	
	/**是否点击发放奖励 */
	public int grantPayment;
	
	/**谁点击的发放奖励 */
	public long grantUserKey;
	
	/**谁点击的发放奖励名字 */
	public String grantUserName;
	
	/**
	 * latitude and longitude are stored apart from ballGeohash; nothing here derives one from the
	 * other, so they can disagree if only one is set.
	 */
	public double latitude;
	
	public double longitude;
	
	
	//距离
	public double distance;
	
	//活动状态显示
	public String stateShowString;
	
	//详情页面的按钮状态显示
	public String stateButtonString;
	
	//缴费范围显示用
	public String costRange;
	

	/**
	 * Leaves numbers at 0 and references null; used when building an activity outside the parcel
	 * path.
	 */
	public TeamActivity() {
		super();
	}
	@Override
	public int describeContents() {
		// 0 because no file descriptors are among the written values.
		return 0;
	}
	/**
	 * Writes 51 values in a fixed order that TeamActivity(Parcel) must read back identically. A
	 * new field must go in at the same position on both sides. Dates are sent as epoch
	 * milliseconds with -1 for null. BigDecimals go through Java serialization, which also carries
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
		dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
		dest.writeLong(this.teamKey);
		dest.writeString(this.teamName);
		dest.writeLong(this.userKey);
		dest.writeString(this.userName);
		dest.writeString(this.userMobile);
		dest.writeString(this.name);
		dest.writeLong(this.signUpEndTime != null ? this.signUpEndTime.getTime() : -1);
		dest.writeLong(this.canSignUpEndTime != null ? this.canSignUpEndTime.getTime() : -1);
		dest.writeLong(this.beginDate != null ? this.beginDate.getTime() : -1);
		dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
		dest.writeLong(this.ballKey);
		dest.writeString(this.ballName);
		dest.writeString(this.ballGeohash);
		dest.writeString(this.ballAddress);
		dest.writeString(this.info);
		dest.writeString(this.costInfo);
		dest.writeLong(this.subsidyBeginTime != null ? this.subsidyBeginTime.getTime() : -1);
		dest.writeLong(this.subsidyEndTime != null ? this.subsidyEndTime.getTime() : -1);
		dest.writeSerializable(this.subsidyPrice);
		dest.writeSerializable(this.guestSubsidyPrice);
		dest.writeString(this.costJson);
		dest.writeInt(this.openType);
		dest.writeString(this.matchTypeName);
		dest.writeLong(this.matchTypeKey);
		dest.writeInt(this.maxCount);
		dest.writeInt(this.isClose);
		dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
		dest.writeInt(this.sumCount);
		dest.writeSerializable(this.sumMoney);
		dest.writeString(this.details);
		dest.writeInt(this.maxGroup);
		dest.writeString(this.awardedInfo);
		dest.writeInt(this.publishPrize);
		dest.writeInt(this.almostType);
		dest.writeString(this.publishScoreInfo);
		dest.writeInt(this.publishScoreSum);
		dest.writeString(this.almostRandomTunnel);
		dest.writeInt(this.lockScore);
		dest.writeLong(this.matchKey);
		dest.writeInt(this.grantPayment);
		dest.writeLong(this.grantUserKey);
		dest.writeString(this.grantUserName);
		// Doubles are written raw, so after reading, a coordinate that was never set looks the
		// same as a real 0.0.
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeDouble(this.distance);
		dest.writeString(this.stateShowString);
		dest.writeString(this.stateButtonString);
		dest.writeString(this.costRange);
		dest.writeInt(this.allowGuestsSignup);
	}

	/**
	 * Reads the values in the same order writeToParcel wrote them, one read per write; a read of
	 * the wrong type at any position misaligns all later reads, since the Parcel holds no field
	 * names.
	 */
	protected TeamActivity(Parcel in) {
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		// -1 becomes null and any other value a Date at those epoch milliseconds; a Date exactly
		// one millisecond before the epoch comes back null too.
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.teamKey = in.readLong();
        this.teamName = in.readString();
		this.userKey = in.readLong();
		this.userName = in.readString();
		this.userMobile = in.readString();
		this.name = in.readString();
		long tmpSignUpEndTime = in.readLong();
		this.signUpEndTime = tmpSignUpEndTime == -1 ? null : new Date(tmpSignUpEndTime);
		long tmpCanSignUpEndTime = in.readLong();
		this.canSignUpEndTime = tmpCanSignUpEndTime == -1 ? null : new Date(tmpCanSignUpEndTime);
		long tmpBeginDate = in.readLong();
		this.beginDate = tmpBeginDate == -1 ? null : new Date(tmpBeginDate);
		long tmpEndDate = in.readLong();
		this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
		this.ballKey = in.readLong();
		this.ballName = in.readString();
		this.ballGeohash = in.readString();
		this.ballAddress = in.readString();
		this.info = in.readString();
		this.costInfo = in.readString();
		long tmpSubsidyBeginTime = in.readLong();
		this.subsidyBeginTime = tmpSubsidyBeginTime == -1 ? null : new Date(tmpSubsidyBeginTime);
		long tmpSubsidyEndTime = in.readLong();
		this.subsidyEndTime = tmpSubsidyEndTime == -1 ? null : new Date(tmpSubsidyEndTime);
		// Casts the deserialized object; if the order were off by one, a String or other value
		// could land here and the cast would throw ClassCastException.
		this.subsidyPrice = (BigDecimal) in.readSerializable();
		this.guestSubsidyPrice = (BigDecimal) in.readSerializable();
		this.costJson = in.readString();
		this.openType = in.readInt();
		this.matchTypeName = in.readString();
		this.matchTypeKey = in.readLong();
		this.maxCount = in.readInt();
		this.isClose = in.readInt();
		long tmpCreateTime = in.readLong();
		this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
		this.sumCount = in.readInt();
		this.sumMoney = (BigDecimal) in.readSerializable();
		this.details = in.readString();
		this.maxGroup = in.readInt();
		this.awardedInfo = in.readString();
		this.publishPrize = in.readInt();
		this.almostType = in.readInt();
		this.publishScoreInfo = in.readString();
		this.publishScoreSum = in.readInt();
		this.almostRandomTunnel = in.readString();
		this.lockScore = in.readInt();
		this.matchKey = in.readLong();
		this.grantPayment = in.readInt();
		this.grantUserKey = in.readLong();
		this.grantUserName = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.distance = in.readDouble();
		this.stateShowString = in.readString();
		this.stateButtonString = in.readString();
		this.costRange = in.readString();
		// Last read, matching the last write; a field added after allowGuestsSignup in
		// writeToParcel must be read after this line.
		this.allowGuestsSignup = in.readInt();
	}

	/**
	 * Android calls createFromParcel to rebuild an activity and newArray to allocate typed arrays,
	 * whose slots start null.
	 */
	public static final Creator<TeamActivity> CREATOR = new Creator<TeamActivity>() {
		@Override
		public TeamActivity createFromParcel(Parcel source) {
			return new TeamActivity(source);
		}

		@Override
		public TeamActivity[] newArray(int size) {
			return new TeamActivity[size];
		}
	};
}
