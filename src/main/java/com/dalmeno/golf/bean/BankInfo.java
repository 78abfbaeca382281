package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bank the app knows: its type code (matched against BankCard.getCardType()), display name
 * and the name of its logo drawable.
 */
public class BankInfo implements Parcelable {
    private int type;
    private String name;
    private String resourceName;

    public BankInfo() {
    }

    protected BankInfo(Parcel in) {
        type = in.readInt();
        name = in.readString();
        resourceName = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getResourceName() {
        return resourceName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(resourceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };
}
