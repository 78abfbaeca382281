/*
 * Parcelable red-packet coupon extending VData, with validity window, minimum spend, amount, usage
 * range, state and display strings. writeToParcel does not call a superclass method; it writes the
 * coupon fields and then the inherited timeKey and ts itself, and the Parcel constructor reads the
 * same sequence without super(in). Dates become epoch milliseconds with -1 for null, and money
 * values go through Java serialization.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class Coupon extends VData implements Parcelable {
    /**
     * 电话号码绑定
     */
    public String mobile;

    /**
     * 红包名称
     */
    public String name;

    /**
     * 开始有效期
     */
    public Date expiryStart;

    /**
     * 结束有效期
     */
    public Date expiryEnd;

    /**
     * 最小消费金额
     */
    public BigDecimal minSellMoney;

    /**
     * 使用范围
     */
    public int useRange;

    /**
     * 红包金额
     */
    public BigDecimal money;

    /**
     * 创建时间
     */
    public Date createTime;

    /**
     * 奖励状态
     */
    public int state;

    /**
     * 使用的订单Key
     */
    public long orderKey;

    /**
     * 源KEY
     */
    public long redPackKey;

    /**
     * Time of use, parcelled like the other dates with -1 for null.
     */
    public Date usedTime;

    /**
     * 剩余时间
     */
    public long remainingtime;

    /**
     * 显示的状态字符串
     */
    public String stateShowString;

    /**
     * 显示的状态按钮字符串
     */
    public String stateButtonString;
    /**
     * 描述
     */
    public String showUseRange;

    /**
     * Leaves dates and money null and numbers zero, so state starts as STATE_VALID and useRange as
     * RAGNE_UNKNOW.
     */
    public Coupon() {

    }

    /**
     * 状态：有效
     */
    public static final int STATE_VALID = 0;
    /**
     * 状态：无效
     */
    public static final int STATE_INVALID = 1;
    /**
     * 状态：已使用
     */
    public static final int STATE_USED = 2;
    /**
     * 状态：过期
     */
    public static final int STATE_EXPIRED = 3;

    /***
     * 使用范围：无
     */
    public static final int RAGNE_UNKNOW = 0;

    /**
     * 使用范围：预约服务
     */
    public static final int RAGNE_BOOKING = 1;

    /**
     * Returns 0 since no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        // Both ends of the validity window are written separately; a missing end is -1 and reads
        // back as null.
        dest.writeLong(this.expiryStart != null ? this.expiryStart.getTime() : -1);
        dest.writeLong(this.expiryEnd != null ? this.expiryEnd.getTime() : -1);
        dest.writeSerializable(this.minSellMoney);
        dest.writeInt(this.useRange);
        dest.writeSerializable(this.money);
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeInt(this.state);
        dest.writeLong(this.orderKey);
        dest.writeLong(this.redPackKey);
        dest.writeLong(this.usedTime != null ? this.usedTime.getTime() : -1);
        // remainingtime is a plain long, not a Date, so it is written as is with no -1 mapping.
        dest.writeLong(this.remainingtime);
        dest.writeString(this.stateShowString);
        dest.writeString(this.stateButtonString);
        dest.writeString(this.showUseRange);
        // Inherited fields come last; the constructor reads them last too.
        dest.writeLong(this.timeKey);
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
    }

    /**
     * Reads in writeToParcel's order; since super(in) is not called, VData's fields are set only
     * by the last two reads here.
     */
    protected Coupon(Parcel in) {
        this.mobile = in.readString();
        this.name = in.readString();
        long tmpExpiryStart = in.readLong();
        // -1 maps to null and any other value to a Date; for example 0 gives the Date at
        // millisecond 0.
        this.expiryStart = tmpExpiryStart == -1 ? null : new Date(tmpExpiryStart);
        long tmpExpiryEnd = in.readLong();
        this.expiryEnd = tmpExpiryEnd == -1 ? null : new Date(tmpExpiryEnd);
        this.minSellMoney = (BigDecimal) in.readSerializable();
        this.useRange = in.readInt();
        this.money = (BigDecimal) in.readSerializable();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.state = in.readInt();
        this.orderKey = in.readLong();
        this.redPackKey = in.readLong();
        long tmpUsedTime = in.readLong();
        this.usedTime = tmpUsedTime == -1 ? null : new Date(tmpUsedTime);
        this.remainingtime = in.readLong();
        this.stateShowString = in.readString();
        this.stateButtonString = in.readString();
        this.showUseRange = in.readString();
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
    }

    /**
     * Android finds this static field by name to rebuild coupons and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
