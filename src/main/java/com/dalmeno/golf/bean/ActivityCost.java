/*
 * Holds one activity cost entry (key, amount, name, type code and creation time) and converts it
 * to and from a Parcel. The constructor must read values in the order writeToParcel writes them,
 * and that order differs from the field declaration order.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class ActivityCost implements Parcelable {

    /**
     * Codes 0 to 3 for costType. costType is a plain int, and nothing here rejects values outside
     * these four.
     */
    public static final int TYPE_GUEST = 0;  //访客费
    public static final int TYPE_MEMBER = 1;//会员费
    public static final int TYPE_BILL_NAME = 2;//账单名目
    public static final int TYPE_BILL = 3;//账单

    /**
     * 主键
     */
    public long timeKey;

    /**
     * 费用金额
     */
    public BigDecimal money;

    /**
     * 费用名目
     */
    public String costName;
    /**
     * 费用类型
     */
    public int costType;
    /**
     * 创建时间
     */
    public Date ts;

    public static final Creator<ActivityCost> CREATOR = new Creator<ActivityCost>() {
        @Override
        public ActivityCost createFromParcel(Parcel source) {
            return new ActivityCost(source);
        }

        @Override
        public ActivityCost[] newArray(int size) {
            return new ActivityCost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // A null ts is stored as -1 and turned back into null when read.
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeInt(this.costType);
        dest.writeString(this.costName);
        // money is written last although it is declared second, so the reader also takes it last.
        dest.writeSerializable(this.money);
    }

    public ActivityCost() {
    }

    protected ActivityCost(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.costType = in.readInt();
        this.costName = in.readString();
        this.money = (BigDecimal) in.readSerializable();
    }
}
