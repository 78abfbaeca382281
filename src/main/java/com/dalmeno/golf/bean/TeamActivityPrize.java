/*
 * Holds one prize entry of a team activity, implements both Parcelable and Serializable, and
 * treats two prizes as equal by their name alone. The Parcel constructor reads thirteen values in
 * the order writeToParcel writes them, and CREATOR calls it. PRIZE_DEFAULT is set to
 * PRIZE_PUBLISHED, so both are 1.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class TeamActivityPrize implements Parcelable, Serializable {
    
	/** 已公布的 */
	public static final int PRIZE_PUBLISHED = 1;

    /** 默认的(未名单未创建时,创建第一个)*/
    public static final int PRIZE_DEFAULT = PRIZE_PUBLISHED;

	// 创建时间
	public Date ts = null;

	// 主键
	public long timeKey;

	public long teamKey;
	// 球队活动key
	public long teamActivityKey;

	// 球队活动名称
	public String name;

	// 奖项名称
	public String prizeName;

	// 奖项个数
	public int prizeSize;

	// 奖项顺序
	public int index;

	// 创建时间
	public Date createTime;

	//奖项内容的json
	public String userInfo;
	
	//key的json 用于判断是否更换了
	public String signupKeyInfo;
	
	/**
	 * isDefault and isPublish are plain ints with no range check.
	 */
	public int isDefault;

	public int isPublish;

	public TeamActivityPrize() {
	}

	/**
	 * Reads in the same order as writeToParcel below: timeKey before ts, even though ts is
	 * declared first.
	 */
	protected TeamActivityPrize(Parcel in) {
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.teamKey = in.readLong();
		this.teamActivityKey = in.readLong();
		this.name = in.readString();
		this.prizeName = in.readString();
		this.prizeSize = in.readInt();
		this.index = in.readInt();
		long tmpCreateTime = in.readLong();
		this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
		this.userInfo = in.readString();
		this.signupKeyInfo = in.readString();
		this.isDefault = in.readInt();
		this.isPublish = in.readInt();
	}

	@Override
	public boolean equals(Object o) {
		// Only name is compared; timeKey, prizeName and all other fields are ignored, so
		// List.contains or indexOf finds a prize by name. An instance whose name is null is equal
		// to no prize.
		return name != null
				&& name.equals(((TeamActivityPrize) o).name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
		dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
		dest.writeLong(this.teamKey);
		dest.writeLong(this.teamActivityKey);
		dest.writeString(this.name);
		dest.writeString(this.prizeName);
		dest.writeInt(this.prizeSize);
		dest.writeInt(this.index);
		dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
		dest.writeString(this.userInfo);
		dest.writeString(this.signupKeyInfo);
		dest.writeInt(this.isDefault);
		dest.writeInt(this.isPublish);
	}

	public static final Creator<TeamActivityPrize> CREATOR = new Creator<TeamActivityPrize>() {
		@Override
		public TeamActivityPrize createFromParcel(Parcel source) {
			return new TeamActivityPrize(source);
		}

		@Override
		public TeamActivityPrize[] newArray(int size) {
			return new TeamActivityPrize[size];
		}
	};


}
