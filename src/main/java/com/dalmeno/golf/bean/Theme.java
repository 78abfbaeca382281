/*
 * Holds one posted item, with its author, text, media, report, praise and forward counts, location
 * and dates, and makes it a Parcelable so Android can pass it between components. writeToParcel
 * writes the inherited timeKey and ts first, then this class's fields in a fixed order. The
 * private Parcel constructor behind CREATOR reads them back in the same order. Null dates are
 * written as 0, and the reader turns every stored long into a Date, so after a round trip no date
 * field is null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Theme extends BaseBeen implements Parcelable {
	/** Media type: 0 means unknown */
	public static final int MEDIA_TYPE_UNKNOWN = 0;
	/** Media type: 1 means pictures */
	public static final int MEDIA_TYPE_PICS = 1;
	/** Media type: 2 means video */
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**足迹类型 0:未知1：是2:否**/
	public static final int FOOTPRINT_UNKNOWN=0;
	public static final int FOOTPRINT_YES=1;
	public static final int FOOTPRINT_NO=2;
	/** 用户编号 */
	public long userKey;
	/** 用户昵称 */
	public String userName;
	/** 报名描述 */
	public String content;
	/** 评论内容 */
	public String discussContent;
	/** 话题名称 */
	public String talkName;
	/** 媒体内容 */
	public String mediaContent;
	/** 媒体类型 */
	public int mediaType;
	/** 举报次数 */
	public int reportNum; 
	/** 举报人 */
	public String reportPerson;
	/** 点赞次数 */
	public int praiseNum;
	/** 点赞人 */
	public String praisePerson;
	/** 转发次数 */
	public int forwardNum;
	/** 地理位置名称 */
	public String location;
	/** 地理位置经度 */
	public double longitude;
	/** 地理位置纬度 */
	public double latitude;
	/** 足迹 */
	public int isfootprint;
	/** 附近球场记录编号 */
	public int clubNumber;
	/** 提醒人 */
	public String remindPerson;
	public Date commitDate;
	public Date updDate;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// timeKey and ts are not declared in this class, so they come from BaseBeen. They must
		// stay first here and in the Parcel constructor.
		dest.writeLong(this.timeKey);
		// A null ts is written as 0. The reader does not check for that value and rebuilds a Date
		// at time 0.
		if(this.ts!=null){
			dest.writeLong(this.ts.getTime());
		}else{
			dest.writeLong(0);
		}
		
		dest.writeLong(this.userKey);
		dest.writeString(this.userName);
		dest.writeString(this.content);
		dest.writeString(this.discussContent);
		dest.writeString(this.talkName);
		dest.writeString(this.mediaContent);
		dest.writeInt(this.mediaType);
		dest.writeInt(this.reportNum);
		dest.writeString(this.reportPerson);
		dest.writeInt(this.praiseNum);
		dest.writeString(this.praisePerson);
		dest.writeInt(this.forwardNum);
		dest.writeString(this.location);
		dest.writeDouble(this.longitude);
		dest.writeDouble(this.latitude);
		dest.writeInt(this.isfootprint);
		dest.writeInt(this.clubNumber);
		dest.writeString(this.remindPerson);
		if(this.commitDate!=null){
			dest.writeLong(this.commitDate.getTime());
		}else{
			dest.writeLong(0);
		}
		if(this.updDate!=null){
			dest.writeLong(this.updDate.getTime());
		}else{
			dest.writeLong(0);
		}
	}

	public Theme(){}
	
	/**
	 * Private, so a Theme can be built from a Parcel only through CREATOR. Each read must follow
	 * writeToParcel's order field for field, or every later value shifts.
	 */
	private Theme(Parcel source) {
		this.timeKey = source.readLong();
		this.ts=new Date(source.readLong());
		this.userKey = source.readLong();
		this.userName = source.readString();
		this.content = source.readString();
		this.discussContent = source.readString();
		this.talkName = source.readString();
		this.mediaContent = source.readString();
		this.mediaType = source.readInt();
		this.reportNum = source.readInt();
		this.reportPerson = source.readString();
		this.praiseNum = source.readInt();
		this.praisePerson = source.readString();
		this.forwardNum = source.readInt();
		this.location = source.readString();
		this.longitude = source.readDouble();
		this.latitude = source.readDouble();
		this.isfootprint = source.readInt();
		this.clubNumber = source.readInt();
		this.remindPerson = source.readString();
		// As with ts, commitDate and updDate come back as Date objects even when they were null
		// before writing; a written 0 becomes new Date(0).
		this.commitDate=new Date(source.readLong());
		this.updDate=new Date(source.readLong());
	}
	
	/**
	 * Android looks up this static CREATOR field to rebuild single Theme objects and arrays of
	 * them from a Parcel.
	 */
	public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {

		@Override
		public Theme[] newArray(int size) {
			return new Theme[size];
		}

		@Override
		public Theme createFromParcel(Parcel source) {
			return new Theme(source);
		}
	};

}
