/*
 * Parcelable holder for one course entry with a booking count, league flag, price and a nested
 * coordinate pair, so it can be passed between Android components. Writing and reading go field by
 * field in one fixed order, and the nested LatlonBean is parcelled through its own CREATOR.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class BookParkMapInfo implements Parcelable {
    public long ballKey;
    public String ballName;
    public String ballSimpleName;
    public int bookCount;
    public long bookballKey;
    public int isLeague;
    public LatlonBean latlon;
    public BigDecimal price;

    public BookParkMapInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any field added must go at the
     * same position in both, or every later value shifts.
     */
    protected BookParkMapInfo(Parcel in) {
        ballKey = in.readLong();
        ballName = in.readString();
        ballSimpleName = in.readString();
        bookCount = in.readInt();
        bookballKey = in.readLong();
        isLeague = in.readInt();
        // The class loader lets the Parcel find LatlonBean's CREATOR; a null latlon written by
        // writeParcelable comes back as null.
        latlon = in.readParcelable(LatlonBean.class.getClassLoader());
        // price travels as a Java-serialized BigDecimal, so a null price round-trips as null.
        price = (BigDecimal) in.readSerializable();
    }

    public static final Creator<BookParkMapInfo> CREATOR = new Creator<BookParkMapInfo>() {
        @Override
        public BookParkMapInfo createFromParcel(Parcel in) {
            return new BookParkMapInfo(in);
        }

        @Override
        public BookParkMapInfo[] newArray(int size) {
            return new BookParkMapInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ballKey);
        dest.writeString(ballName);
        dest.writeString(ballSimpleName);
        dest.writeInt(bookCount);
        dest.writeLong(bookballKey);
        dest.writeInt(isLeague);
        dest.writeParcelable(latlon, flags);
        dest.writeSerializable(price);
    }

    /**
     * Latitude then longitude as two doubles; the read constructor must keep that order.
     */
    public static class LatlonBean implements Parcelable {
        public double latitude;
        public double longitude;

        public LatlonBean() {
        }

        protected LatlonBean(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        public static final Creator<LatlonBean> CREATOR = new Creator<LatlonBean>() {
            @Override
            public LatlonBean createFromParcel(Parcel in) {
                return new LatlonBean(in);
            }

            @Override
            public LatlonBean[] newArray(int size) {
                return new LatlonBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }
    }
}
