/*
 * Describes an order: amounts, payment and refund details, invoice data, state and display
 * strings, and timestamps. It parcels all of them. writeToParcel and the Parcel constructor walk
 * the fields in one shared sequence. BigDecimal amounts go through Java serialization, and dates
 * go as epoch milliseconds with -1 for null. Any field added to either method must be added at the
 * same position in the other.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单
 *
 */
public class Order implements Parcelable {

    private static final long serialVersionUID = 1L;

    //---- 对应数据库实体 ----
    public long timeKey;

    public String name;

    public String desc;

    /**
     * BigDecimal keeps amounts as exact decimals rather than floating-point values.
     */
    public BigDecimal totalMoney;
    
    public long srcKey;
    
    public String ordersn;
    
    public long userKey;
    
    /** 订单总状态 */
    public int orderType;

    /** 子状态 */
    public int transType;

    /** 付款方式 */
    public int transMethod;
    
    /** 退款方式  */
    public int refundTransMethod;
    
    /** 状态 */
    public int state;
    
    /**
     * 状态文字格式，如：待付款
     */
    public String stateShowString;
    
    /**
     * 操作按钮显示，如：付款
     */
    public String stateButtonString;

    /**
     * 备用状态 扣点兑换使用
     */
    public int subState;

    /** 交易号 */
    public String transactionId;

    /** 错误原因 */
    public String errorMsg;

    /** 开户行名称 */
    public String bankName;

    /** 银行卡号 */
    public String bankAccount;

    /** 银行户主 */
    public String bankReceiptName;

    /** 发票抬头 */
    public String invoiceTitle;

    /** 联系人 */
    public String invoiceName;

    /** 发票邮寄地址 */
    public String invoiceInfo;

    /** 是否需要发票 */
    public int invoiceType;

    /** 总金额 */
    public BigDecimal money;

    /** 单价 */
    public BigDecimal unitPrice;

    /** 退款金额 */
    public BigDecimal refundMoney;

    /** 支付金额 */
    public BigDecimal payMoney;

    /** 优惠 */
    public BigDecimal sale;

    /** 球场地址或赛事地址 */
    public String address;

    /** 支付宝交易号等返回信息 */
    public String otherInfo;

    /** 备注 */
    public String remark;

    /** 扩展备注 */
    public String remark1;

    /** 付款时间 */
    public Date payDateTime;

    /** 取消时间 */
    public Date cancelTime;

    /** 退款时间 */
    public Date refundTime;

    /** 创建时间 */
    public java.util.Date createTime;

    /** 异常原因 */
    public String wrongReason;

    /** 取消原因 */
    public String cancelReason;

    /** 是否同意第三方协议   1同意 */
    public int thirdagree ;
    
    /** 优惠券KEY */
    public long couponKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below follows the declaration order, and the constructor reads in the
        // same order.
        dest.writeLong(this.timeKey);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        // Parcel has no BigDecimal writer, so amounts are written with writeSerializable, and the
        // constructor reads them back with readSerializable and a cast.
        dest.writeSerializable(this.totalMoney);
        dest.writeLong(this.srcKey);
        dest.writeString(this.ordersn);
        dest.writeLong(this.userKey);
        dest.writeInt(this.orderType);
        dest.writeInt(this.transType);
        dest.writeInt(this.transMethod);
        dest.writeInt(this.refundTransMethod);
        dest.writeInt(this.state);
        // These two strings carry display text, such as a state label and a button label.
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
        // A null date is written as -1, so each of the four dates takes one long.
        dest.writeLong(payDateTime != null ? payDateTime.getTime() : -1);
        dest.writeLong(cancelTime != null ? cancelTime.getTime() : -1);
        dest.writeLong(refundTime != null ? refundTime.getTime() : -1);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        dest.writeString(this.wrongReason);
        dest.writeString(this.cancelReason);
        // thirdagree is 1 when the third-party agreement was accepted, and couponKey follows it.
        dest.writeInt(this.thirdagree);
        dest.writeLong(this.couponKey);
        dest.writeSerializable(this.sale);
    }

    public Order() {
    }

    /**
     * Reads each value with the same type and position used by writeToParcel; a mismatch shifts
     * every later field.
     */
    protected Order(Parcel in) {
        this.timeKey = in.readLong();
        this.name = in.readString();
        this.desc = in.readString();
        // readSerializable returns Object, so the cast to BigDecimal must match what was written
        // at this position.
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
        // A value of -1 turns back into null, and any other value becomes a Date at that epoch
        // millisecond.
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
        // thirdagree and couponKey are read in the order they were written.
        this.thirdagree = in.readInt();
        this.couponKey = in.readLong();
        this.sale = (BigDecimal) in.readSerializable();
    }

    /**
     * Parcel finds this static field by name when it rebuilds an Order; newArray only allocates an
     * empty array.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
