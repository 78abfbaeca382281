package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 用户银行卡. A null createTime is parcelled as -1 and read back as null.
 */
public class BankCard implements Parcelable {
    public long timeKey;
    public long userKey;
    public String cardNumber;
    public String backName;
    public String cardName;
    public int cardType;
    public Date createTime;

    public BankCard() {
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBackName() {
        return backName;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardType() {
        return cardType;
    }

    protected BankCard(Parcel in) {
        timeKey = in.readLong();
        userKey = in.readLong();
        cardNumber = in.readString();
        backName = in.readString();
        cardName = in.readString();
        cardType = in.readInt();
        long time = in.readLong();
        createTime = time == -1 ? null : new Date(time);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeKey);
        dest.writeLong(userKey);
        dest.writeString(cardNumber);
        dest.writeString(backName);
        dest.writeString(cardName);
        dest.writeInt(cardType);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel in) {
            return new BankCard(in);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
