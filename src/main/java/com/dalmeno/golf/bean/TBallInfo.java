/*
 * Carries a ball's id, name and creation time as a Parcelable. writeToParcel writes int, string,
 * string, the Parcel constructor reads them back in the same order, and CREATOR rebuilds objects
 * through that constructor.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TBallInfo implements Parcelable {
    private int ballId;
    private String ballName;
    /**
     * The creation time is kept and parcelled as a String, not a Date, so no -1 sentinel is
     * needed, and writeString passes null through.
     */
    private String crieattime;

    public int getBallId() {
        return ballId;
    }

    public void setBallId(int ballId) {
        this.ballId = ballId;
    }

    public String getBallName() {
        return ballName;
    }

    public void setBallName(String ballName) {
        this.ballName = ballName;
    }

    public String getCrieattime() {
        return crieattime;
    }

    public void setCrieattime(String crieattime) {
        this.crieattime = crieattime;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ballId);
        dest.writeString(this.ballName);
        dest.writeString(this.crieattime);
    }

    public TBallInfo() {
    }

    protected TBallInfo(Parcel in) {
        this.ballId = in.readInt();
        this.ballName = in.readString();
        this.crieattime = in.readString();
    }

    public static final Creator<TBallInfo> CREATOR = new Creator<TBallInfo>() {
        @Override
        public TBallInfo createFromParcel(Parcel source) {
            return new TBallInfo(source);
        }

        @Override
        public TBallInfo[] newArray(int size) {
            return new TBallInfo[size];
        }
    };
}
