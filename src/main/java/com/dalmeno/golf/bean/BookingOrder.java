/*
 * Parcelable booking order that extends Order with course, tee-time, contact, payment, commission
 * and settlement fields, so a whole order can be handed between Android components. writeToParcel
 * first lets Order write its part, then appends this class's fields, then writes the inherited
 * fields once more one by one; the Parcel constructor calls super(in) and reads the same sequence
 * back. Each Date is flattened to epoch milliseconds with -1 standing for null, and each
 * BigDecimal goes through Java serialization. The two methods must list the same fields in the
 * same order and with matching read and write types.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 预约订单
 */
public class BookingOrder extends Order implements Parcelable {
    /**
     * 球场名称
     */
    public String ballName;
    /**
     * 开球时间
     */
    public Date teeTime;

    /**
     * 上场人数
     */
    public int userSum;
    /**
     * 联系人
     */
    public String userName;
    /**
     * 联系电话
     */
    public String userMobile;
    /**
     * 上场人
     */
    public String playPersonNames;
    /**
     * 服务评价
     */
    public String servicePj;
    /**
     * 服务详情
     */
    public String serviceDetails;
    /**
     * 支付方式：0货币支付 1储值卡支付 2混合支付
     */
    public int payType;
    /**
     * 预付金额
     */
    public BigDecimal prepayMoney;
    /**
     * 实付金额
     */
    public BigDecimal paymentMoney;
    /**
     * 定金
     */
    public BigDecimal depositMoney;
    /**
     * 扣储值卡金额
     */
    public BigDecimal dedBalanceMoney;
    /**
     * 确认模式
     */
    public int inquirMode;
    /**
     * 佣金
     */
    public BigDecimal commissionMoney;
    /**
     * 订单状态
     */
    public int tState;
    /**
     * 对账状态
     */
    public int statementsState;
    /**
     * 供应商key
     */
    public long supplierKey;
    /**
     * 结算金额
     */
    public BigDecimal statementsMoney;
    /**
     * 确认的开球时间
     */
    public Date confirmedTeeTime;
    /**
     * Settlement time; parcelled like the other dates as milliseconds, with -1 for null.
     */
    public Date statementsTime;
    /**
     * 联盟卡key
     */
    public long userCardKey;

    /**
     * 联盟单价
     */
    public BigDecimal leagueUnitMoney;

    /**
     * 嘉宾单价
     */
    public BigDecimal guestUnitMoney;
    /**
     * 自动
     */
    public static final int MODE_AUTOMATIC = 1;
    /**
     * 手动
     */
    public static final int MODE_MANUAL = 0;

    /**
     * 没有数据
     */
    public static final int STATE_TEETIME_UNKNOW = 0;

    /**
     * 待回应
     */
    public static final int STATE_TEETIME_WAIT_ANSWER = 1;

    /**
     * 待分配
     */
    public static final int STATE_TEETIME_WAIT_DISTRIBUTION = 2;

    /**
     * Highest of the STATE_TEETIME_ values, which run 0 to 3.
     */
    public static final int STATE_TEETIME_DISTRIBUTIONED = 3;

    /**
     * Only used if this object goes through Java serialization; Parcel transport here ignores it,
     * and changing it stops older serialized instances from being read.
     */
    private static final long serialVersionUID = -2749751392294105058L;

    /**
     * Leaves every reference field null and every number at zero.
     */
    public BookingOrder() {

    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order writes its own fields first; the Parcel constructor's super(in) must consume
        // exactly that block before this class's reads begin.
        super.writeToParcel(dest, flags);
        dest.writeString(this.ballName);
        // A null teeTime is written as -1, and the constructor maps -1 back to null; a Date whose
        // getTime() is exactly -1 would therefore come back as null.
        dest.writeLong(this.teeTime != null ? this.teeTime.getTime() : -1);
        dest.writeInt(this.userSum);
        dest.writeString(this.userName);
        dest.writeString(this.userMobile);
        dest.writeString(this.playPersonNames);
        dest.writeString(this.servicePj);
        dest.writeString(this.serviceDetails);
        dest.writeInt(this.payType);
        // writeSerializable keeps each BigDecimal with its full scale, so 12.50 reads back as
        // 12.50, not 12.5; null is kept as null.
        dest.writeSerializable(this.prepayMoney);
        dest.writeSerializable(this.paymentMoney);
        dest.writeSerializable(this.depositMoney);
        dest.writeSerializable(this.dedBalanceMoney);
        // inquirMode sits between the money fields in the stream; its position, not its name,
        // identifies it when reading.
        dest.writeInt(this.inquirMode);
        dest.writeSerializable(this.commissionMoney);
        dest.writeInt(this.tState);
        dest.writeInt(this.statementsState);
        dest.writeLong(this.supplierKey);
        dest.writeSerializable(this.statementsMoney);
        dest.writeLong(this.confirmedTeeTime != null ? this.confirmedTeeTime.getTime() : -1);
        dest.writeLong(this.statementsTime != null ? this.statementsTime.getTime() : -1);
        dest.writeLong(this.userCardKey);
        dest.writeSerializable(this.leagueUnitMoney);
        dest.writeSerializable(this.guestUnitMoney);
        // From here the fields declared above this class are written again; the constructor reads
        // them at the same position and assigns them over the values super(in) already set, so
        // these lines and their reads must stay aligned.
        dest.writeLong(this.timeKey);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeSerializable(this.totalMoney);
        dest.writeLong(this.srcKey);
        dest.writeString(this.ordersn);
        dest.writeLong(this.userKey);
        dest.writeInt(this.orderType);
        dest.writeInt(this.transType);
        dest.writeInt(this.transMethod);
        dest.writeInt(this.refundTransMethod);
        dest.writeInt(this.state);
        dest.writeString(this.stateShowString);
        dest.writeString(this.stateButtonString);
        dest.writeInt(this.subState);
        dest.writeString(this.transactionId);
        dest.writeString(this.errorMsg);
        dest.writeString(this.bankName);
        dest.writeString(this.bankAccount);
        dest.writeString(this.bankReceiptName);
        dest.writeString(this.invoiceTitle);
        dest.writeString(this.invoiceName);
        dest.writeString(this.invoiceInfo);
        dest.writeInt(this.invoiceType);
        dest.writeSerializable(this.money);
        dest.writeSerializable(this.unitPrice);
        dest.writeSerializable(this.refundMoney);
        dest.writeSerializable(this.payMoney);
        dest.writeSerializable(this.sale);
        dest.writeString(this.address);
        dest.writeString(this.otherInfo);
        dest.writeString(this.remark);
        dest.writeString(this.remark1);
        // Same -1-for-null millisecond encoding as the subclass dates.
        dest.writeLong(this.payDateTime != null ? this.payDateTime.getTime() : -1);
        dest.writeLong(this.cancelTime != null ? this.cancelTime.getTime() : -1);
        dest.writeLong(this.refundTime != null ? this.refundTime.getTime() : -1);
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeString(this.wrongReason);
        dest.writeString(this.cancelReason);
        dest.writeInt(this.thirdagree);
        // couponKey is the final value; a field added after it must also be read last in the
        // constructor.
        dest.writeLong(this.couponKey);
    }

    /**
     * Mirror of writeToParcel: super(in) first, then each value in the same order and type;
     * reading an int where a long was written would misalign every following field.
     */
    protected BookingOrder(Parcel in) {
        super(in);
        this.ballName = in.readString();
        long tmpTeeTime = in.readLong();
        // Decodes the -1 sentinel; for example 0 gives the Date at millisecond 0 while -1 gives
        // null.
        this.teeTime = tmpTeeTime == -1 ? null : new Date(tmpTeeTime);
        this.userSum = in.readInt();
        this.userName = in.readString();
        this.userMobile = in.readString();
        this.playPersonNames = in.readString();
        this.servicePj = in.readString();
        this.serviceDetails = in.readString();
        this.payType = in.readInt();
        // readSerializable returns Serializable, so each money field needs a cast; a value of
        // another type would fail with ClassCastException.
        this.prepayMoney = (BigDecimal) in.readSerializable();
        this.paymentMoney = (BigDecimal) in.readSerializable();
        this.depositMoney = (BigDecimal) in.readSerializable();
        this.dedBalanceMoney = (BigDecimal) in.readSerializable();
        this.inquirMode = in.readInt();
        this.commissionMoney = (BigDecimal) in.readSerializable();
        this.tState = in.readInt();
        this.statementsState = in.readInt();
        this.supplierKey = in.readLong();
        this.statementsMoney = (BigDecimal) in.readSerializable();
        long tmpConfirmedTeeTime = in.readLong();
        this.confirmedTeeTime = tmpConfirmedTeeTime == -1 ? null : new Date(tmpConfirmedTeeTime);
        long tmpStatementsTime = in.readLong();
        this.statementsTime = tmpStatementsTime == -1 ? null : new Date(tmpStatementsTime);
        this.userCardKey = in.readLong();
        this.leagueUnitMoney = (BigDecimal) in.readSerializable();
        this.guestUnitMoney = (BigDecimal) in.readSerializable();
        // Overwrites the inherited values already read by super(in) with the second copy written
        // after the subclass fields.
        this.timeKey = in.readLong();
        this.name = in.readString();
        this.desc = in.readString();
        this.totalMoney = (BigDecimal) in.readSerializable();
        this.srcKey = in.readLong();
        this.ordersn = in.readString();
        this.userKey = in.readLong();
        this.orderType = in.readInt();
        this.transType = in.readInt();
        this.transMethod = in.readInt();
        this.refundTransMethod = in.readInt();
        this.state = in.readInt();
        this.stateShowString = in.readString();
        this.stateButtonString = in.readString();
        this.subState = in.readInt();
        this.transactionId = in.readString();
        this.errorMsg = in.readString();
        this.bankName = in.readString();
        this.bankAccount = in.readString();
        this.bankReceiptName = in.readString();
        this.invoiceTitle = in.readString();
        this.invoiceName = in.readString();
        this.invoiceInfo = in.readString();
        this.invoiceType = in.readInt();
        this.money = (BigDecimal) in.readSerializable();
        this.unitPrice = (BigDecimal) in.readSerializable();
        this.refundMoney = (BigDecimal) in.readSerializable();
        this.payMoney = (BigDecimal) in.readSerializable();
        this.sale = (BigDecimal) in.readSerializable();
        this.address = in.readString();
        this.otherInfo = in.readString();
        this.remark = in.readString();
        this.remark1 = in.readString();
        long tmpPayDateTime = in.readLong();
        this.payDateTime = tmpPayDateTime == -1 ? null : new Date(tmpPayDateTime);
        long tmpCancelTime = in.readLong();
        this.cancelTime = tmpCancelTime == -1 ? null : new Date(tmpCancelTime);
        long tmpRefundTime = in.readLong();
        this.refundTime = tmpRefundTime == -1 ? null : new Date(tmpRefundTime);
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.wrongReason = in.readString();
        this.cancelReason = in.readString();
        this.thirdagree = in.readInt();
        this.couponKey = in.readLong();
    }

    /**
     * Android locates this static field by name to rebuild BookingOrder objects and arrays from a
     * Parcel; createFromParcel delegates to the protected constructor.
     */
    public static final Parcelable.Creator<BookingOrder> CREATOR = new Parcelable.Creator<BookingOrder>() {
        @Override
        public BookingOrder createFromParcel(Parcel source) {
            return new BookingOrder(source);
        }

        @Override
        public BookingOrder[] newArray(int size) {
            return new BookingOrder[size];
        }
    };
}
