/*
 * Card-purchase order that extends Order with ball, scheme, card and buyer details, and can travel
 * through an Android Parcel. writeToParcel first lets Order write its part, then appends this
 * class's fields. The Parcel constructor calls super(in) first, so Order consumes its part before
 * these fields are read in the same order.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购买联盟卡订单实体对象
 */

public class LeagueCardOrder extends Order implements Parcelable {
    /** 所属哪个球场 */
    public long ballKey;
    /** 球场名 */
    public String ballName;
    /** 使用方案 */
    public long schemeKey;
    /** 联盟卡类别主键 */
    public long cardTypeKey;
    /** 联盟卡主键 */
    public long userCardKey;
    /** 球友主键 */
    public long luserKey;
    /** 方案名称 */
    public String schemeName;
    /** 购买数量 */
    public Integer buyNumber;
    /** 出售人手机号 */
    public String sellMobile;
    /** 联盟卡类别名称 */
    public String cardName;
    /** 首页联盟卡图片 */
    public String bigPicURL;

    public LeagueCardOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first, because the superclass fields sit at the start of the parcel and
        // super(in) reads them first.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.ballKey);
        dest.writeString(this.ballName);
        dest.writeLong(this.schemeKey);
        dest.writeLong(this.cardTypeKey);
        dest.writeLong(this.userCardKey);
        dest.writeLong(this.luserKey);
        dest.writeString(this.schemeName);
        // buyNumber is a nullable Integer, so writeValue records a type tag along with the value,
        // and a null survives the round trip.
        dest.writeValue(this.buyNumber);
        dest.writeString(this.sellMobile);
        dest.writeString(this.cardName);
        dest.writeString(this.bigPicURL);
    }

    protected LeagueCardOrder(Parcel in) {
        // Must run before the reads below so the parcel position sits just past Order's fields.
        super(in);
        this.ballKey = in.readLong();
        this.ballName = in.readString();
        this.schemeKey = in.readLong();
        this.cardTypeKey = in.readLong();
        this.userCardKey = in.readLong();
        this.luserKey = in.readLong();
        this.schemeName = in.readString();
        // readValue returns Object, so the result needs a cast. It gives back null when null was
        // written.
        this.buyNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sellMobile = in.readString();
        this.cardName = in.readString();
        this.bigPicURL = in.readString();
    }

    /**
     * Creator that the framework uses to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<LeagueCardOrder> CREATOR = new Creator<LeagueCardOrder>() {
        @Override
        public LeagueCardOrder createFromParcel(Parcel source) {
            return new LeagueCardOrder(source);
        }

        @Override
        public LeagueCardOrder[] newArray(int size) {
            return new LeagueCardOrder[size];
        }
    };
}
