/*
 * Stores a course's price for one date: the Date itself, separate year, month and day ints, and
 * three BigDecimal amounts. All of them are converted to and from a Parcel in one fixed order.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 球场指定日期的价格
 */
public class BallDayPrice implements Parcelable {
    /**
     * 指定日期
     */
    public Date date;
    /**
     * 年
     */
    public int year;

    /**
     * 月
     */
    public int month;

    /**
     * 日
     */
    public int day;

    /**
     * 价格
     */
    public BigDecimal money;
    /**
     * 抵扣金额
     */
    public BigDecimal deductionMoney;
    /**
     * 联盟价格
     */
    public BigDecimal leagueMoney;

    /**
     * Leaves date and the amounts null and year, month and day at 0 until the caller fills them.
     */
    public BallDayPrice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null date. The year, month and day ints are written independently, so nothing
        // here keeps them in step with date.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        // The three amounts are written as money, deductionMoney, leagueMoney and read back in
        // that same order.
        dest.writeSerializable(this.money);
        dest.writeSerializable(this.deductionMoney);
        dest.writeSerializable(this.leagueMoney);
    }

    protected BallDayPrice(Parcel in) {
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.money = (BigDecimal) in.readSerializable();
        this.deductionMoney = (BigDecimal) in.readSerializable();
        this.leagueMoney = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<BallDayPrice> CREATOR = new Parcelable.Creator<BallDayPrice>() {
        @Override
        public BallDayPrice createFromParcel(Parcel source) {
            return new BallDayPrice(source);
        }

        @Override
        public BallDayPrice[] newArray(int size) {
            return new BallDayPrice[size];
        }
    };
}
