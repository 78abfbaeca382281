/*
 * Holds the prices for one half-hour start time of a course and converts them to and from a
 * Parcel. The time is kept as a string, followed by four BigDecimal amounts in a fixed order.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class BallHalfHourPrice implements Parcelable {
    /**
     * 半点时间   hhmm 800 表示 8:00  2300 表示23:00
     */
    public String halfHour;

    /**
     * 价格
     */
    public BigDecimal money;
    /**
     * 支付金额
     */
    public BigDecimal paymentMoney;

    /**
     * 抵扣金额
     */
    public BigDecimal deductionMoney;
    /**
     * 联盟价格
     */
    public BigDecimal leagueMoney;
    /**
     * Leaves all five fields null.
     */
    public BallHalfHourPrice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // halfHour is copied as text, so its hhmm form (such as 800 for 8:00 or 2300 for 23:00) is
        // neither checked nor parsed here.
        dest.writeString(this.halfHour);
        dest.writeSerializable(this.money);
        dest.writeSerializable(this.paymentMoney);
        dest.writeSerializable(this.deductionMoney);
        dest.writeSerializable(this.leagueMoney);
    }

    /**
     * Must read the same five values in the same order that writeToParcel wrote them.
     */
    protected BallHalfHourPrice(Parcel in) {
        this.halfHour = in.readString();
        this.money = (BigDecimal) in.readSerializable();
        this.paymentMoney = (BigDecimal) in.readSerializable();
        this.deductionMoney = (BigDecimal) in.readSerializable();
        this.leagueMoney = (BigDecimal) in.readSerializable();
    }

    public static final Creator<BallHalfHourPrice> CREATOR = new Creator<BallHalfHourPrice>() {
        @Override
        public BallHalfHourPrice createFromParcel(Parcel source) {
            return new BallHalfHourPrice(source);
        }

        @Override
        public BallHalfHourPrice[] newArray(int size) {
            return new BallHalfHourPrice[size];
        }
    };
}
