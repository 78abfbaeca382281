package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发票收件地址.
 */
public class InvoiceAddress implements Parcelable {
    public long timeKey;
    public long userKey;
    public String name;
    public String userName;
    public String mobile;
    public String city;
    public String address;

    public InvoiceAddress() {
    }

    protected InvoiceAddress(Parcel in) {
        timeKey = in.readLong();
        userKey = in.readLong();
        name = in.readString();
        userName = in.readString();
        mobile = in.readString();
        city = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeKey);
        dest.writeLong(userKey);
        dest.writeString(name);
        dest.writeString(userName);
        dest.writeString(mobile);
        dest.writeString(city);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InvoiceAddress> CREATOR = new Creator<InvoiceAddress>() {
        @Override
        public InvoiceAddress createFromParcel(Parcel in) {
            return new InvoiceAddress(in);
        }

        @Override
        public InvoiceAddress[] newArray(int size) {
            return new InvoiceAddress[size];
        }
    };
}
