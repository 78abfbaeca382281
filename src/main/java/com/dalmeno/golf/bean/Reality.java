/*
 * Parcelable holder for an industry id and description, so it can travel inside an Intent or
 * Bundle. writeToParcel and the Parcel constructor must stay in step.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行业 (old web API): an industry's id and its description.
 */
public class Reality implements Parcelable {
    private String workId;
    private String desction;

    public Reality() {
    }

    public String getWorkId() {
        return workId;
    }

    public String getDesction() {
        return desction;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Reordering either side would
     * swap workId and desction on the way back.
     */
    protected Reality(Parcel in) {
        workId = in.readString();
        desction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(workId);
        dest.writeString(desction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this static CREATOR by name to rebuild instances and arrays.
     */
    public static final Creator<Reality> CREATOR = new Creator<Reality>() {
        @Override
        public Reality createFromParcel(Parcel in) {
            return new Reality(in);
        }

        @Override
        public Reality[] newArray(int size) {
            return new Reality[size];
        }
    };
}
