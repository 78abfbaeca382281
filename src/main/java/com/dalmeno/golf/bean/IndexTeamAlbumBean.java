/*
 * Home-page team-album record with a key, a timestamp, a title and an image URL, which can be
 * passed through an Android Parcel. writeToParcel and the protected Parcel constructor handle the
 * four fields in the same order. ts is sent as a millisecond long, with -1 standing for null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 首页球队相册实体对象
 */

public class IndexTeamAlbumBean implements Parcelable {
    /** 逻辑主键 */
    public long timeKey;
    /** 时间戳 */
    public Date ts;
    /** 球队名称 */
    public String title;
    /** 图片URL */
    public String imgURL;

    public IndexTeamAlbumBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeString(this.title);
        dest.writeString(this.imgURL);
    }

    /**
     * Reads in the order written: key, ts, title, then image URL.
     */
    protected IndexTeamAlbumBean(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.title = in.readString();
        this.imgURL = in.readString();
    }

    /**
     * Creator that the framework uses to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<IndexTeamAlbumBean> CREATOR = new Creator<IndexTeamAlbumBean>() {
        @Override
        public IndexTeamAlbumBean createFromParcel(Parcel source) {
            return new IndexTeamAlbumBean(source);
        }

        @Override
        public IndexTeamAlbumBean[] newArray(int size) {
            return new IndexTeamAlbumBean[size];
        }
    };
}
