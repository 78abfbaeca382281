/*
 * League-card category record with price, settlement ratio, scheme and image fields that can be
 * passed through an Android Parcel. writeToParcel writes the fields in declaration order. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * record has no timestamp field, and both BigDecimal values travel through Java serialization.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 联盟卡类别
 */

public class LeagueCardType implements Parcelable {
    /**
     * Values for the state field.
     */
    public static final int STATE_DISABLE = 0;
    public static final int STATE_ENABLE = 1;

    /** 逻辑主键 */
    public long timeKey;
    /** 类别名称 */
    public String name;
    /** 失效天数 */
    public int expiry;
    /** 金额 */
    public BigDecimal price;
    /** 结算比例 */
    public BigDecimal statementRatio;
    /** 实体状态 [0：失效，1：生效] */
    public int state;
    /** 使用方案 */
    public String scheme;
    /** 可携带人数 */
    public int guestCount;
    /** 图片URl */
    public String picURL;
    /** 大图URl */
    public String bigPicURL;
    /** 联盟卡背景主题图片 */
    public String bgPicURL;
    /** 联盟卡列表小图片 */
    public String smallPicURL;
    /** 备注 */
    public String remark;
    /** 单日最多能预约多少个 */
    public int schemeMaxCount;
    /** 享受服务 */
    public String enjoyService;

    public LeagueCardType() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        dest.writeString(this.name);
        dest.writeInt(this.expiry);
        // price and statementRatio are written with writeSerializable so each BigDecimal keeps its
        // exact value and scale. Nulls stay null.
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.statementRatio);
        dest.writeInt(this.state);
        dest.writeString(this.scheme);
        dest.writeInt(this.guestCount);
        dest.writeString(this.picURL);
        dest.writeString(this.bigPicURL);
        dest.writeString(this.bgPicURL);
        dest.writeString(this.smallPicURL);
        dest.writeString(this.remark);
        // schemeMaxCount and enjoyService come last in both the write order and the read order.
        dest.writeInt(this.schemeMaxCount);
        dest.writeString(this.enjoyService);
    }

    /**
     * Reads in write order. The two BigDecimal reads need casts because readSerializable returns a
     * plain Serializable.
     */
    protected LeagueCardType(Parcel in) {
        this.timeKey = in.readLong();
        this.name = in.readString();
        this.expiry = in.readInt();
        this.price = (BigDecimal) in.readSerializable();
        this.statementRatio = (BigDecimal) in.readSerializable();
        this.state = in.readInt();
        this.scheme = in.readString();
        this.guestCount = in.readInt();
        this.picURL = in.readString();
        this.bigPicURL = in.readString();
        this.bgPicURL = in.readString();
        this.smallPicURL = in.readString();
        this.remark = in.readString();
        this.schemeMaxCount = in.readInt();
        this.enjoyService = in.readString();
    }

    /**
     * Creator that the framework uses to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<LeagueCardType> CREATOR = new Creator<LeagueCardType>() {
        @Override
        public LeagueCardType createFromParcel(Parcel source) {
            return new LeagueCardType(source);
        }

        @Override
        public LeagueCardType[] newArray(int size) {
            return new LeagueCardType[size];
        }
    };
}
