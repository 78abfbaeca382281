/*
 * Holds one money transaction record, with its order link, type, source, state, method, amount,
 * balance and several timestamps, and makes it a Parcelable so Android can pass it between
 * components. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor used by CREATOR reads them back in that order, so the two must change together.
 * Dates travel as millisecond longs with -1 for null, and the two BigDecimal values go through
 * Java serialization.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class TransDetail implements Parcelable {
	/** 记录编号 */
	public long timeKey;
	/** 版本戳 */
	public Date ts;
	/** 流水号 */
	public String serialNumber;
	/** 用户编号 */
	public long userKey;
	/** 用户昵称 */
	public String userName;
	/** 订单编号 */
	public long orderKey;
	/** 订单号 */
	public String ordersn;
	/** 来源编号 */
	public long srcKey;
	/**订单类型：1活动报名；2套餐购买；3赛事订单；4会员充值 **/
	public int orderType;
	/** 名称 */
	public String name;
	/** 交易时间 */
	public Date exchangeTime;
	/** 处理时间 */
	public Date handleTime;
	/** 完成时间 */
	public Date endchangeTime;
	/** 备注 */
	public String remark;
	/** 交易金额 */
	public BigDecimal amount;
	/** 余额 */
	public BigDecimal balance;
	/** 交易类型:0未知1充值2付款3转账4提现 */
	public int transType;
	/** 交易来源:0未知1第三方2平台 */
	public int transSrc;
	/** 交易状态:0未知1审核中2审核通过3审核未通过 */
	public int state;
	/** 交易方式:0未知1支付宝2微信3银行卡 */
	public int transMRethod;
	/** 错误原因 */
	public String wrongReason;
	/** 第三方是否同意：0未知；1是；2否 */
	public int thirdagree ;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
		// Each nullable Date is written as its millisecond value, or -1 when null, and the
		// constructor maps -1 back to null. The same pattern repeats for exchangeTime, handleTime
		// and endchangeTime.
		dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
		dest.writeString(this.serialNumber);
		dest.writeLong(this.userKey);
		dest.writeString(this.userName);
		dest.writeLong(this.orderKey);
		dest.writeString(this.ordersn);
		dest.writeLong(this.srcKey);
		dest.writeInt(this.orderType);
		dest.writeString(this.name);
		dest.writeLong(this.exchangeTime != null ? this.exchangeTime.getTime()
				: -1);
		dest.writeLong(this.handleTime != null ? this.handleTime.getTime() : -1);
		dest.writeLong(this.endchangeTime != null ? this.endchangeTime.getTime()
				: -1);
		dest.writeString(this.remark);
		// Parcel has no BigDecimal writer, so amount and balance are written as Serializable
		// objects. This costs more space than the primitive writes around them.
		dest.writeSerializable(this.amount);
		dest.writeSerializable(this.balance);
		dest.writeInt(this.transType);
		dest.writeInt(this.transSrc);
		dest.writeInt(this.state);
		dest.writeInt(this.transMRethod);
		dest.writeString(this.wrongReason);
		dest.writeInt(this.thirdagree);
	}

	public TransDetail() {
	}

	/**
	 * Reads exactly in writeToParcel's order. A field added to or moved in one method but not the
	 * other misaligns every later read.
	 */
	protected TransDetail(Parcel in) {
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.serialNumber = in.readString();
		this.userKey = in.readLong();
		this.userName = in.readString();
		this.orderKey = in.readLong();
		this.ordersn = in.readString();
		this.srcKey = in.readLong();
		this.orderType = in.readInt();
		this.name = in.readString();
		long tmpExchangeTime = in.readLong();
		this.exchangeTime = tmpExchangeTime == -1 ? null : new Date(
				tmpExchangeTime);
		long tmpHandleTime = in.readLong();
		this.handleTime = tmpHandleTime == -1 ? null : new Date(tmpHandleTime);
		long tmpEndchangeTime = in.readLong();
		this.endchangeTime = tmpEndchangeTime == -1 ? null : new Date(
				tmpEndchangeTime);
		this.remark = in.readString();
		// readSerializable returns a Serializable, so each value is cast back to BigDecimal,
		// matching the two writeSerializable calls in writeToParcel.
		this.amount = (BigDecimal) in.readSerializable();
		this.balance = (BigDecimal) in.readSerializable();
		this.transType = in.readInt();
		this.transSrc = in.readInt();
		this.state = in.readInt();
		this.transMRethod = in.readInt();
		this.wrongReason = in.readString();
		this.thirdagree =in.readInt();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild single TransDetail objects and arrays
	 * of them from a Parcel.
	 */
	public static final Parcelable.Creator<TransDetail> CREATOR = new Parcelable.Creator<TransDetail>() {
		@Override
		public TransDetail createFromParcel(Parcel source) {
			return new TransDetail(source);
		}

		@Override
		public TransDetail[] newArray(int size) {
			return new TransDetail[size];
		}
	};
}
