package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Count of courses or activities in one province or city, with the point the map marker sits on.
 */
public class ProvinceCountStatistics implements Parcelable {
    public String name;
    public int count;
    public LatLon latlon;

    public ProvinceCountStatistics() {
    }

    protected ProvinceCountStatistics(Parcel in) {
        name = in.readString();
        count = in.readInt();
        latlon = in.readParcelable(LatLon.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeParcelable(latlon, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProvinceCountStatistics> CREATOR = new Creator<ProvinceCountStatistics>() {
        @Override
        public ProvinceCountStatistics createFromParcel(Parcel in) {
            return new ProvinceCountStatistics(in);
        }

        @Override
        public ProvinceCountStatistics[] newArray(int size) {
            return new ProvinceCountStatistics[size];
        }
    };

    public static class LatLon implements Parcelable {
        public double latitude;
        public double longitude;

        public LatLon() {
        }

        protected LatLon(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LatLon> CREATOR = new Creator<LatLon>() {
            @Override
            public LatLon createFromParcel(Parcel in) {
                return new LatLon(in);
            }

            @Override
            public LatLon[] newArray(int size) {
                return new LatLon[size];
            }
        };
    }
}
