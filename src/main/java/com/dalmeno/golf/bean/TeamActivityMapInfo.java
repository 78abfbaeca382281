/*
 * Carries map aggregation data for one course, namely counts, a coordinate object and team and
 * activity keys, and passes it as a Parcelable whose writer and reader use the same eight-step
 * order, with CREATOR calling the reading constructor.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图聚合信息
 */
public class TeamActivityMapInfo implements Parcelable{

    /** 球场Key */
    public long ballKey;

    /** 球场名称 */
    public String ballName;

    /** 球场简称 */
    public String ballSimpleName;
    
    /** 数量 */
    public int count;

    /** 经纬度 */
    public ProvinceCountStatistics.LatLon latlon;
    
    /** 球队key    专用于单个活动和多个活动判断*/
    public long teamKey;
    
    /** 活动key 专用于单个活动和多个活动判断*/
    public long activityKey;

    /** 可报名的活动数 */
    public int canSignupCount;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.ballKey);
		dest.writeString(this.ballName);
		dest.writeString(this.ballSimpleName);
		dest.writeInt(this.count);
		// writeParcelable records the object's class name before its contents and writes a null
		// marker when latlon is null, so a missing coordinate survives the trip.
		dest.writeParcelable(this.latlon, flags);
		dest.writeLong(this.teamKey);
		dest.writeLong(this.activityKey);
		dest.writeInt(this.canSignupCount);
	}

	public TeamActivityMapInfo() {
	}

	protected TeamActivityMapInfo(Parcel in) {
		this.ballKey = in.readLong();
		this.ballName = in.readString();
		this.ballSimpleName = in.readString();
		this.count = in.readInt();
		// The LatLon class loader is passed so the nested object's class can be found when the
		// parcel is read back.
		this.latlon = in.readParcelable(ProvinceCountStatistics.LatLon.class.getClassLoader());
		this.teamKey = in.readLong();
		this.activityKey = in.readLong();
		this.canSignupCount = in.readInt();
	}

	public static final Creator<TeamActivityMapInfo> CREATOR = new Creator<TeamActivityMapInfo>() {
		@Override
		public TeamActivityMapInfo createFromParcel(Parcel source) {
			return new TeamActivityMapInfo(source);
		}

		@Override
		public TeamActivityMapInfo[] newArray(int size) {
			return new TeamActivityMapInfo[size];
		}
	};
}
