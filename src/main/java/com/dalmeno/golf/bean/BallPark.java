/*
 * Carries one golf course's data and converts it to and from an Android Parcel: identity,
 * location, booking and payment settings, prices, course facts and four counters. writeToParcel
 * and the protected Parcel constructor walk the same fixed sequence of fields, so each new field
 * must be added at the same position on both sides. Dates travel as epoch milliseconds with -1 for
 * null, and BigDecimal amounts go through writeSerializable. The int constants are plain values;
 * nothing in this class checks a field against them.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 球场实体
 */
public class BallPark implements Parcelable {

    /**
     * 预约支付方式
     */
    public static final int PAY_TYPE_FULL_PREPAY = 0;
    /**
     * 预约支付方式
     */
    public static final int PAY_TYPE_PART_PREPAY = 1;
    /**
     * 预约支付方式
     */
    public static final int PAY_TYPE_PAYMENT_PREPAY = 2;

    /**
     * 离我最近
     */
    public static final int DISTANCE = 1;
    /**
     * 价格从低到高
     */
    public static final int PRICE_ASC = 2;
    /**
     * 价格从高到低
     */
    public static final int PRICE_DESC = 3;

    /**
     * 球场智能询价--手动询价
     */
    public static final int MODE_MANUAL = 0;
    /**
     * 球场智能询价--自动询价
     */
    public static final int MODE_AUTOMATIC = 1;

    /**
     * 球场状态状态
     */
    public final static int STATE_ENABLE = 1;

    /**
     * STATE_DISABLE is 0, the same value as RECOMMEND and INSTAPAPER_NO, so a raw 0 alone does not
     * tell which of these constants a caller meant.
     */
    public final static int STATE_DISABLE = 0;
    /**
     * 推荐
     */
    public final static int RECOMMEND = 0;

    /**
     * INSTAPAPER_YES, INSTAPAPER_NO and INSTAPAPER_CLOSURE give the values 1, 0 and 2. The
     * instapaper field itself is an unrestricted int.
     */
    public final static int INSTAPAPER_YES = 1;

    public final static int INSTAPAPER_NO = 0;
    /**
     * 未到预约时间
     */
    public final static int INSTAPAPER_CLOSURE = 2;

    /**
     * 推荐微信客服
     */
    public final static int ISHOT_HOT = 1;
    /**
     * 一般客服
     */
    public final static int ISHOT_COMMON = 0;
    /**
     * 主键
     */
    public long timeKey;

    /**
     * 球场编号ID
     */
    public long ballKey;

    /**
     * 球场名字
     */
    public String ballName;

    /**
     * 球场预订单位
     */
    public String bookName;

    /**
     * 球场GPS
     */
    public String geohash;

    /**
     * 球场GPS-纬度
     */
    public double latitude;

    /**
     * 球场GPS-经度
     */
    public double longitude;

    /**
     * 距离
     */
    public double distance;

    /**
     * 所在国家
     */
    public String country;

    /**
     * 所在省份
     */
    public String province;

    /**
     * 所在城市
     */
    public String address;

    /**
     * 状态
     */
    public int state;
    /**
     * 排序
     */
    public int instapaper;

    /**
     * 球场智能询价模式
     * 模式 0 手动询价 1 自动询价
     */
    public int inquirMode;

    /**
     * 询价金额
     */
    public BigDecimal autoInquirMoney;

    /**
     * 平日付款金额
     */
    public BigDecimal weekdayPepayMoney;

    /**
     * 平日退款金额
     */
    public BigDecimal weekdayPaymentMoney;

    /**
     * 假日付款金额
     */
    public BigDecimal holidayPepayMoney;

    /**
     * 假日退款金额
     */
    public BigDecimal holidayPaymentMoney;

    /**
     * 多少小时前预约时间
     */
    public int beforeHour;
    /**
     * 支付类型
     */
    public int payType;

    /**
     * 定金总值
     */
    public BigDecimal depositMoney;

    /**
     * 服务介绍
     */
    public String serviceDetails;

    /**
     * 介绍
     */
    public String details;

    /**
     * 排序索引
     */
    public int sortIndex;
    /**
     * 是否热门
     */
    public int isHot;

    /**
     * 客服电话
     */
    public String servicePj;

    /**
     * 建议日期
     */
    public Date suggestedDate;

    /**
     * 建议价格
     */
    public BigDecimal suggestedPrice;

    /**
     * 单元价格
     */
    public BigDecimal unitPrice;
    /**
     * 单元价格日期
     */
    public Date unitPriceDate;

    /**
     * 支付金额
     */
    public BigDecimal payMoney;

    /**
     * 支付包具体金额
     */
    public BigDecimal unitPaymentMoney;
    /**
     * 形式
     */
    public String type;
    /**
     * 洞口总数
     */
    public int holesSum;
    /**
     * 建设日期
     */
    public String buildTime;
    /**
     * 面积
     */
    public String areaMeasure;
    /**
     * 果岭
     */
    public String greenGrass;
    /**
     * 设计者
     */
    public String designer;
    /**
     * 发球草
     */
    public String fairwayLength;
    /**
     * 球道草
     */
    public String fairwayGrass;

    /**
     * mobile and profile are plain strings with no description here. They are parcelled after
     * fairwayGrass and before deductionMoney.
     */
    public String mobile;

    public String profile;

    /**
     * 抵扣金额
     */
    public BigDecimal deductionMoney;
    /**
     * 是否有联盟价
     */
    public int isLeague;
    /**
     * 联盟价格
     */
    public BigDecimal leagueMoney;

    /**
     * The four counters are ints that start at 0. They are written last in declaration order
     * (localMaxCount, remoteMaxCount, localRemainingNumber, remoteRemainingNumber) and read back
     * in that order.
     */
    public int localMaxCount;
    public int remoteMaxCount;
    public int localRemainingNumber;
    public int remoteRemainingNumber;

    /**
     * Parcel uses this creator to rebuild courses through the protected constructor. newArray
     * allocates a typed array of the requested size with null slots.
     */
    public static final Creator<BallPark> CREATOR = new Creator<BallPark>() {
        @Override
        public BallPark createFromParcel(Parcel source) {
            return new BallPark(source);
        }

        @Override
        public BallPark[] newArray(int size) {
            return new BallPark[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field once, in the order the constructor below reads them; the flags argument
     * is not used. The field order mostly follows declaration order, and the reader depends on it
     * exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        dest.writeLong(this.ballKey);
        dest.writeString(this.ballName);
        dest.writeString(this.bookName);
        dest.writeString(this.geohash);
        // latitude, longitude and distance are raw doubles. No unit or range is checked, so a
        // default 0 is parcelled like any other value.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.distance);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.address);
        dest.writeInt(this.state);
        dest.writeInt(this.instapaper);
        dest.writeInt(this.inquirMode);
        // The inquiry amount and the four weekday and holiday amounts are written as serializable
        // objects in this order. The reader casts each one back to BigDecimal.
        dest.writeSerializable(this.autoInquirMoney);
        dest.writeSerializable(this.weekdayPepayMoney);
        dest.writeSerializable(this.weekdayPaymentMoney);
        dest.writeSerializable(this.holidayPepayMoney);
        dest.writeSerializable(this.holidayPaymentMoney);
        dest.writeInt(this.beforeHour);
        dest.writeInt(this.payType);
        dest.writeSerializable(this.depositMoney);
        dest.writeString(this.serviceDetails);
        dest.writeString(this.details);
        dest.writeInt(this.sortIndex);
        dest.writeInt(this.isHot);
        dest.writeString(this.servicePj);
        // A null suggestedDate becomes -1, and any other date becomes its epoch milliseconds (for
        // example, 0 for the epoch itself). The reader turns -1 back into null.
        dest.writeLong(this.suggestedDate != null ? this.suggestedDate.getTime() : -1);
        dest.writeSerializable(this.suggestedPrice);
        dest.writeSerializable(this.unitPrice);
        // unitPriceDate uses the same -1-for-null rule.
        dest.writeLong(this.unitPriceDate != null ? this.unitPriceDate.getTime() : -1);
        dest.writeSerializable(this.payMoney);
        dest.writeSerializable(this.unitPaymentMoney);
        dest.writeString(this.type);
        dest.writeInt(this.holesSum);
        dest.writeString(this.buildTime);
        dest.writeString(this.areaMeasure);
        dest.writeString(this.greenGrass);
        dest.writeString(this.designer);
        dest.writeString(this.fairwayLength);
        dest.writeString(this.fairwayGrass);
        dest.writeString(this.mobile);
        dest.writeString(this.profile);
        dest.writeSerializable(this.deductionMoney);
        dest.writeInt(this.isLeague);
        dest.writeSerializable(this.leagueMoney);
        dest.writeInt(this.localMaxCount);
        dest.writeInt(this.remoteMaxCount);
        dest.writeInt(this.localRemainingNumber);
        dest.writeInt(this.remoteRemainingNumber);
    }

    /**
     * Leaves numbers at 0 and objects null; callers fill the public fields directly.
     */
    public BallPark() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A read of the wrong type or in
     * the wrong place shifts every later field and gives wrong values.
     */
    protected BallPark(Parcel in) {
        this.timeKey = in.readLong();
        this.ballKey = in.readLong();
        this.ballName = in.readString();
        this.bookName = in.readString();
        this.geohash = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.distance = in.readDouble();
        this.country = in.readString();
        this.province = in.readString();
        this.address = in.readString();
        this.state = in.readInt();
        this.instapaper = in.readInt();
        this.inquirMode = in.readInt();
        this.autoInquirMoney = (BigDecimal) in.readSerializable();
        this.weekdayPepayMoney = (BigDecimal) in.readSerializable();
        this.weekdayPaymentMoney = (BigDecimal) in.readSerializable();
        this.holidayPepayMoney = (BigDecimal) in.readSerializable();
        this.holidayPaymentMoney = (BigDecimal) in.readSerializable();
        this.beforeHour = in.readInt();
        this.payType = in.readInt();
        this.depositMoney = (BigDecimal) in.readSerializable();
        this.serviceDetails = in.readString();
        this.details = in.readString();
        this.sortIndex = in.readInt();
        this.isHot = in.readInt();
        this.servicePj = in.readString();
        // Decodes the -1 marker for suggestedDate, then continues with the BigDecimal prices.
        long tmpSuggestedDate = in.readLong();
        this.suggestedDate = tmpSuggestedDate == -1 ? null : new Date(tmpSuggestedDate);
        this.suggestedPrice = (BigDecimal) in.readSerializable();
        this.unitPrice = (BigDecimal) in.readSerializable();
        long tmpUnitPriceDate = in.readLong();
        this.unitPriceDate = tmpUnitPriceDate == -1 ? null : new Date(tmpUnitPriceDate);
        this.payMoney = (BigDecimal) in.readSerializable();
        this.unitPaymentMoney = (BigDecimal) in.readSerializable();
        this.type = in.readString();
        this.holesSum = in.readInt();
        this.buildTime = in.readString();
        this.areaMeasure = in.readString();
        this.greenGrass = in.readString();
        this.designer = in.readString();
        this.fairwayLength = in.readString();
        this.fairwayGrass = in.readString();
        this.mobile = in.readString();
        this.profile = in.readString();
        // deductionMoney, isLeague and leagueMoney are read between profile and the counters,
        // matching the writer.
        this.deductionMoney = (BigDecimal) in.readSerializable();
        this.isLeague = in.readInt();
        this.leagueMoney = (BigDecimal) in.readSerializable();
        // The counters come last in the stream, so they are read last.
        this.localMaxCount = in.readInt();
        this.remoteMaxCount = in.readInt();
        this.localRemainingNumber = in.readInt();
        this.remoteRemainingNumber = in.readInt();
    }
}
