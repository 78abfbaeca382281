/*
 * Describes an app version: version numbers, a download address, checksum data and a status code.
 * It moves between components as a Parcelable. The default constructor fills starting values.
 * writeToParcel and the Parcel constructor carry the fields in one fixed order, with Dates
 * flattened to milliseconds and -1 meaning null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Version implements Parcelable{
	public static final int STATUS_NEED_NO_UPDATE_VER = 0;// 0:版本是最新的 不需要更新
	public static final int STATUS_NEED_UPDATE_VER = 1;// 1:版本需要更新
	public static final int STATUS_NEED_DOWNLOAD_VER = 2;// 2:版本需要更新 并全量更新
    /**
     * 传值相关
     */
	public long timeKey;
	public Date ts;
	public int mainVer;
	public int subVer;
	public int debugVer;
	public String updateAddr;
	public Date commitDate;
	public String md5file;
	public long fcheckcode;//升级包的校验码
	public int isZipFile;//该次下载是否是zip文件
	
	/**
	 * 和本地对比后的状态
	 */
	public int nStatus;
	
	/**
	 * Not set by either constructor's defaults, so it stays null until assigned;
	 * writeString/readString carry that null through.
	 */
	public String info;

    /**
     * A new instance reads as version 0.0.0 with an empty updateAddr and a null commitDate until
     * real values are set.
     */
    public Version(){
    	mainVer = 0;
    	subVer = 0;
    	debugVer = 0;
    	updateAddr = "";
    	commitDate = null;
    	md5file = null;
    	fcheckcode = 0;
    	isZipFile = 1;//默认升级包就是一个压缩包
    	nStatus = STATUS_NEED_NO_UPDATE_VER;//默认不需要升级
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
		dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
		dest.writeInt(this.mainVer);
		dest.writeInt(this.subVer);
		dest.writeInt(this.debugVer);
		dest.writeString(this.updateAddr);
		dest.writeLong(this.commitDate != null ? this.commitDate.getTime() : -1);
		dest.writeString(this.md5file);
		dest.writeLong(this.fcheckcode);
		dest.writeInt(this.isZipFile);
		dest.writeInt(this.nStatus);
		dest.writeString(this.info);
	}

	protected Version(Parcel in) {
		this.mainVer = 0;
		this.subVer = 0;
		this.debugVer = 0;
		this.updateAddr = "";
		this.commitDate = null;
		this.md5file = null;
		this.fcheckcode = 0;
		this.isZipFile = 1;
		this.nStatus = STATUS_NEED_NO_UPDATE_VER;
		// The parcel values then replace each starting value above, in the order writeToParcel
		// used: timeKey and ts first, info last.
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.mainVer = in.readInt();
		this.subVer = in.readInt();
		this.debugVer = in.readInt();
		this.updateAddr = in.readString();
		long tmpCommitDate = in.readLong();
		this.commitDate = tmpCommitDate == -1 ? null : new Date(tmpCommitDate);
		this.md5file = in.readString();
		this.fcheckcode = in.readLong();
		this.isZipFile = in.readInt();
		this.nStatus = in.readInt();
		this.info = in.readString();
	}

	public static final Creator<Version> CREATOR = new Creator<Version>() {
		@Override
		public Version createFromParcel(Parcel source) {
			return new Version(source);
		}

		@Override
		public Version[] newArray(int size) {
			return new Version[size];
		}
	};
}
