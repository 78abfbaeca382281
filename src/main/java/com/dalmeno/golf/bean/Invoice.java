package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发票: title is the invoice header and type the chosen invoice type index.
 */
public class Invoice implements Parcelable {
    public long timeKey;
    public long userKey;
    public String name;
    public String title;
    public int type;

    public Invoice() {
    }

    protected Invoice(Parcel in) {
        timeKey = in.readLong();
        userKey = in.readLong();
        name = in.readString();
        title = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeKey);
        dest.writeLong(userKey);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}
