/*
 * Team photo album record, made Parcelable so it can be passed between Android components.
 * writeToParcel writes each field in declaration order, and the protected Parcel constructor used
 * by CREATOR reads them back in that order. ts and createTime go as epoch milliseconds, with -1
 * for null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 球队相册表
 */
public class TeamAlbum  implements Parcelable {
    /**
     * A new object's isUserSystem is 0, which equals SYSTEM.
     */
    public static final int SYSTEM = 0;
    public static final int USER = 1;

    /**
     * A new album's power is 0, which equals POWER_PUBLIC.
     */
    public static int POWER_PUBLIC = 0;
    public static int POWER_PRIVATE = 1;

    public long timeKey;
    public java.util.Date ts;
    public long teamKey;
    public long userKey;
    /**
     * 最新上传到此相册的key
     */
    public long mediaKey;
    
    public int isUserSystem;
    public String name;
    public String info;
    public java.util.Date createTime;
    /**
     * photoNums is a stored count sent as an int; nothing in this class keeps it in step with the
     * media in the album.
     */
    public int photoNums;
    public int power;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.teamKey);
        dest.writeLong(this.userKey);
        dest.writeLong(this.mediaKey);
        dest.writeInt(this.isUserSystem);
        dest.writeString(this.name);
        dest.writeString(this.info);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        dest.writeInt(this.photoNums);
        dest.writeInt(this.power);
    }

    public TeamAlbum() {
    }

    protected TeamAlbum(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.teamKey = in.readLong();
        this.userKey = in.readLong();
        this.mediaKey = in.readLong();
        this.isUserSystem = in.readInt();
        this.name = in.readString();
        this.info = in.readString();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.photoNums = in.readInt();
        this.power = in.readInt();
    }

    public static final Creator<TeamAlbum> CREATOR = new Creator<TeamAlbum>() {
        @Override
        public TeamAlbum createFromParcel(Parcel source) {
            return new TeamAlbum(source);
        }

        @Override
        public TeamAlbum[] newArray(int size) {
            return new TeamAlbum[size];
        }
    };
}
