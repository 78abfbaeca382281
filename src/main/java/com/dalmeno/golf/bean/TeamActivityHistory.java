/*
 * Holds one past team activity and its score total, with getters and setters for part of the
 * fields and a Parcelable pair that writes and reads seven values in the same order; CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TeamActivityHistory implements Parcelable{

    public long timeKey;
	
	//创建时间
	public Date ts;
	
	/** 球队活动key */
	public long teamActivityKey;

	/** 球队活动名字 */
	public String name;

    /** 球场名字*/
    public String ballName;
	/** 打球时间 开始时间 */
	public Date beginDate;

	/** 积分总量 String */
	public String scoreSum;

	/**
	 * The getter returns the primitive long while the setter takes Long, so a caller gets 0 rather
	 * than null for a key that was never set.
	 */
	public long getTeamActivityKey() {
		return teamActivityKey;
	}

	/**
	 * Takes a boxed Long and unboxes it into the long field, so passing null throws
	 * NullPointerException.
	 */
	public void setTeamActivityKey(Long teamActivityKey) {
		this.teamActivityKey = teamActivityKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    public String getBallName() {
        return ballName;
    }

    public void setBallName(String ballName) {
        this.ballName = ballName;
    }

    public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public String getScoreSum() {
		return scoreSum;
	}

	public void setScoreSum(String scoreSum) {
		this.scoreSum = scoreSum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
		dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
		dest.writeLong(this.teamActivityKey);
		dest.writeString(this.name);
        dest.writeString(this.ballName);
		// scoreSum goes before beginDate here, unlike the declaration order; the reader follows
		// the same order.
		dest.writeString(this.scoreSum);
		dest.writeLong(this.beginDate != null ? this.beginDate.getTime() : -1);
	}
	/**
	 * Leaves keys at 0 and references null.
	 */
	public TeamActivityHistory(){}
	protected TeamActivityHistory(Parcel in) {
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.teamActivityKey = in.readLong();
		this.name = in.readString();
        this.ballName=in.readString();
		this.scoreSum = in.readString();
		// -1 is turned back into null, matching the writer's encoding of a null beginDate.
		long tmpBeginDate = in.readLong();
		this.beginDate = tmpBeginDate == -1 ? null : new Date(tmpBeginDate);
	}

	public static final Creator<TeamActivityHistory> CREATOR = new Creator<TeamActivityHistory>() {
		@Override
		public TeamActivityHistory createFromParcel(Parcel source) {
			return new TeamActivityHistory(source);
		}

		@Override
		public TeamActivityHistory[] newArray(int size) {
			return new TeamActivityHistory[size];
		}
	};
}
