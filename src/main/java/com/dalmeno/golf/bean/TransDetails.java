/*
 * Carries one account transaction (amount, running balance, direction, payment channel, processing
 * state and several timestamps) as a Parcelable bean, so it can be passed between Android
 * components inside a Parcel. Its public fields can be read directly or through the getter/setter
 * pairs. writeToParcel and the protected Parcel constructor form one encoding and must stay in
 * step: each writes or reads the same fields in the same order. Any Date field that is null is
 * stored as -1L and comes back as null. The CREATOR field is how the framework rebuilds instances.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 交易明細
 */
public class TransDetails implements Parcelable{

    public String userName;
    public long timeKey;
    /**
     * The no-arg constructor sets this to null. writeToParcel stores it as epoch milliseconds, or
     * -1L when it is null.
     */
    public Date ts ;  // 创建时间

    //交易号

    public String serialNumber;

    //交易人

    public long userKey;

    //派单人
    public long orderKey;

    //订单号
    public String ordersn;

    //订单标题
    public long srcKey;

    //订单类型

    public int orderType;

    //球场

    public String name;

    //交易时间
    public Date exchangeTime;

    //处理时间
    public Date handleTime;

    //完成时间
    public Date endchangeTime;

    //备注
    public String remark;

    //交易金额（充值 正、提现 负）
    public BigDecimal amount;

    //余额
    public BigDecimal balance;


    //交易类型（充值、提现）
    public int transType;

    /**
     * Values for transType: 1 marks money going out and 2 marks money coming in.
     */
    public final static int TYPE_OUT = 1; //支出
    public final static int TYPE_IN = 2; //收入


    //充値途径
    public int transSrc;

    /**
     * Values for transSrc, the channel the money moved through, numbered 1 to 4.
     */
    public final static int TYPE_ALIPAY= 1;   //支付宝
    public final static int TYPE_WEXIN= 2;    //微信
    public final static int TYPE_BANKCARD= 3; //银行卡
    public final static int TYPE_USER_ACCOUNT = 4;     //用户账户


    //状态

    public int state;

    /**
     * Values for state: 0 and 1 come before completion, 2 is done, and the negative values are the
     * error and closed outcomes.
     */
    public final static int STATE_NOPAY=0;   //未支付

    public final static int STATE_PROCESS=1;  //处理中

    public final static int STATE_OK=2;   // 处理完成

    public final static int STATE_ERROR=-1; //处理异常

    public final static int STATE_CLOSED=-2;    //已关闭


    //来源 1用户发起  2系统派单 3球队派单 4米洞派单

    public int transMRethod;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTimeKey() {
        return timeKey;
    }

    public void setTimeKey(long timeKey) {
        this.timeKey = timeKey;
    }

    /**
     * Leaves every other field at its Java default, so numeric codes such as state start at 0
     * (STATE_NOPAY) and the BigDecimal fields start as null.
     */
    public TransDetails() {
        this.ts = null;
    }

    public Date getTs() {
        return ts;
    }

    public void setTs(Date ts) {
        this.ts = ts;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getUserKey() {
        return userKey;
    }

    public void setUserKey(long userKey) {
        this.userKey = userKey;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public long getSrcKey() {
        return srcKey;
    }

    public void setSrcKey(long srcKey) {
        this.srcKey = srcKey;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(Date exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public Date getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Date handleTime) {
        this.handleTime = handleTime;
    }

    public Date getEndchangeTime() {
        return endchangeTime;
    }

    public void setEndchangeTime(Date endchangeTime) {
        this.endchangeTime = endchangeTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public int getTransSrc() {
        return transSrc;
    }

    public void setTransSrc(int transSrc) {
        this.transSrc = transSrc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTransMRethod() {
        return transMRethod;
    }

    public void setTransMRethod(int transMRethod) {
        this.transMRethod = transMRethod;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here is the read order in TransDetails(Parcel). If a field is inserted
        // or moved on only one side, every later read shifts; for example, the long time values
        // would land in the wrong fields or be read from int slots.
        dest.writeLong(timeKey);
        // -1L is the null marker. A Date whose time is exactly -1 ms (one millisecond before the
        // epoch) would therefore be read back as null.
        dest.writeLong(ts != null ? ts.getTime() : -1L);
        dest.writeString(serialNumber);
        dest.writeLong(userKey);
        dest.writeLong(orderKey);
        dest.writeString(ordersn);
        dest.writeLong(srcKey);
        dest.writeInt(orderType);
        dest.writeString(name);
        dest.writeLong(exchangeTime != null ? exchangeTime.getTime() : -1L);
        dest.writeLong(handleTime != null ? handleTime.getTime() : -1L);
        dest.writeLong(endchangeTime != null ? endchangeTime.getTime() : -1L);
        dest.writeString(remark);
        // BigDecimal has no dedicated Parcel method, so amount and balance go through Java
        // serialization. The reader casts them back in the same order.
        dest.writeSerializable(amount);
        dest.writeSerializable(balance);
        dest.writeInt(transType);
        dest.writeInt(transSrc);
        dest.writeInt(state);
        dest.writeInt(transMRethod);
    }

    /**
     * Used only through CREATOR.createFromParcel. It consumes values in exactly the order
     * writeToParcel produced them.
     */
    protected TransDetails(Parcel in)
    {
        this.ts= null;
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        // Reverses the -1 sentinel. Any other value, such as 1500000000000, becomes new
        // Date(1500000000000).
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.serialNumber = in.readString();
        this.userKey = in.readLong();
        this.orderKey = in.readLong();
        this.ordersn = in.readString();
        this.srcKey = in.readLong();
        this.orderType = in.readInt();
        this.name = in.readString();
        long tmpExchangeTime = in.readLong();
        this.exchangeTime = tmpExchangeTime == -1 ? null : new Date(tmpExchangeTime);
        long tmpHandleTime = in.readLong();
        this.handleTime = tmpHandleTime == -1 ? null : new Date(tmpHandleTime);
        long tmpEndchangeTime = in.readLong();
        this.endchangeTime = tmpEndchangeTime == -1 ? null : new Date(tmpEndchangeTime);
        this.remark = in.readString();
        // The cast relies on writeToParcel having put a BigDecimal in this slot. Reading these two
        // in the opposite order would silently swap amount and balance.
        this.amount = (BigDecimal)in.readSerializable();
        this.balance = (BigDecimal)in.readSerializable();
        this.transType = in.readInt();
        this.transSrc = in.readInt();
        this.state = in.readInt();
        this.transMRethod = in.readInt();
    }

    /**
     * Android finds Parcelable classes through this public static CREATOR field. createFromParcel
     * delegates to the protected constructor, and newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<TransDetails> CREATOR = new Creator<TransDetails>()
    {
        @Override
        public TransDetails createFromParcel(Parcel source)
        {
            return new TransDetails(source);
        }

        @Override
        public TransDetails[] newArray(int size)
        {
            return new TransDetails[size];
        }
    };
}
