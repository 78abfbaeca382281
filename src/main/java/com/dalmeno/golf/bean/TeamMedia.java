/*
 * Record of one picture or video in a team album, made Parcelable for passing between Android
 * components. writeToParcel writes every field in declaration order, and the protected Parcel
 * constructor reached through CREATOR reads them back in that order. ts and createTime travel as
 * epoch milliseconds, with -1 for null. The fields are primitives, so the boxed getters and
 * setters convert the value on each call.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 球队相册内文件表
 */
public class TeamMedia implements Parcelable {
	/**
	 * mediaType is 0 on a new object, which matches neither MEDIA_TYPE_PIC nor MEDIA_TYPE_VIDEO
	 * until it is set.
	 */
	public static final int MEDIA_TYPE_PIC = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	public long timeKey;
	public java.util.Date ts;
	public long albumKey;
	public int mediaType;
	public String media;
	public long userKey;
	public java.util.Date createTime;
	public String desc;
	/**
	 * width and height go through the parcel but have no accessors here, so callers use the public
	 * fields directly.
	 */
	public int width;
	public int height;

	/**
	 * Returns the primitive field boxed, so the result is never null and an unset key reads as 0.
	 */
	public Long getAlbumKey() {
		return albumKey;
	}

	/**
	 * Unboxes its argument into a primitive field, so passing null throws a NullPointerException.
	 */
	public void setAlbumKey(Long albumKey) {
		this.albumKey = albumKey;
	}

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public Integer getMediaType() {
		return mediaType;
	}

	public void setMediaType(Integer mediaType) {
		this.mediaType = mediaType;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public java.util.Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(java.util.Date createTime) {
		this.createTime = createTime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.albumKey);
        dest.writeInt(this.mediaType);
        dest.writeString(this.media);
        dest.writeLong(this.userKey);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        dest.writeString(this.desc);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public TeamMedia() {
    }

    protected TeamMedia(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.albumKey = in.readLong();
        this.mediaType = in.readInt();
        this.media = in.readString();
        this.userKey = in.readLong();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.desc = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<TeamMedia> CREATOR = new Creator<TeamMedia>() {
        @Override
        public TeamMedia createFromParcel(Parcel source) {
            return new TeamMedia(source);
        }

        @Override
        public TeamMedia[] newArray(int size) {
            return new TeamMedia[size];
        }
    };
}
