/*
 * League-card record with pricing, validity and display fields that can be passed through an
 * Android Parcel. writeToParcel writes the fields in declaration order. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. ts travels as a
 * millisecond long with -1 for null, and the BigDecimal price goes through Java serialization.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 联盟卡
 */

public class LeagueCard implements Parcelable {
    /**
     * Values for the state field.
     */
    public static final int STATE_DISABLE = 0;
    public static final int STATE_ENABLE = 1;
    /** 逻辑主键 */
    public long timeKey;
    /** 时间戳 */
    public Date ts;
    /** 卡名称 */
    public String name;
    /** 所属球场 */
    public long ballKey;
    /** 有效天数 */
    public int expiry;
    /** 金额 */
    public BigDecimal price;
    /** 状态  [实体状态0：失效，1：生效] */
    public int state;
    /** 用于显示的可预约次数 */
    public int count;
    /** 使用方案 */
    public String scheme;
    /** 可携带人数 */
    public int guestCount;
    /** 大图链接 */
    public String bigPicURL;
    /** 小图链接 */
    public String smallPicURL;
    /** 备注 */
    public String remark;

    public LeagueCard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // A null ts is written as -1 and restored as null on read.
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeString(this.name);
        dest.writeLong(this.ballKey);
        dest.writeInt(this.expiry);
        // price is written with writeSerializable so the BigDecimal keeps its exact value and
        // scale. A null price stays null.
        dest.writeSerializable(this.price);
        dest.writeInt(this.state);
        dest.writeInt(this.count);
        dest.writeString(this.scheme);
        dest.writeInt(this.guestCount);
        dest.writeString(this.bigPicURL);
        dest.writeString(this.smallPicURL);
        dest.writeString(this.remark);
    }

    /**
     * Reads in write order. Adding a field means inserting matching write and read calls at the
     * same position in both methods.
     */
    protected LeagueCard(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.name = in.readString();
        this.ballKey = in.readLong();
        this.expiry = in.readInt();
        this.price = (BigDecimal) in.readSerializable();
        this.state = in.readInt();
        this.count = in.readInt();
        this.scheme = in.readString();
        this.guestCount = in.readInt();
        this.bigPicURL = in.readString();
        this.smallPicURL = in.readString();
        this.remark = in.readString();
    }

    /**
     * Creator that the framework uses to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<LeagueCard> CREATOR = new Creator<LeagueCard>() {
        @Override
        public LeagueCard createFromParcel(Parcel source) {
            return new LeagueCard(source);
        }

        @Override
        public LeagueCard[] newArray(int size) {
            return new LeagueCard[size];
        }
    };
}
