/*
 * Team activity score record that Android can pass between components as a Parcelable.
 * writeToParcel writes timeKey, ts, publish, teamKey and showAlmost in that order, and the Parcel
 * constructor that CREATOR calls reads them back in the same order. Reordering only one side
 * corrupts every field after the change.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 球队活动成绩表
 */
public class TeamActivityScore implements Parcelable {
    public BigDecimal showAlmost;//球队排名总杆差
	public Integer publish;//1为已经发布 0为未发布
	/**
	 * PUBLISH_NO and PUBLISH_YES match the 0/1 values noted on publish. Because publish is an
	 * Integer, it may also be null, and the parcel code keeps that null.
	 */
	public static int PUBLISH_NO = 0;
	public static int PUBLISH_YES = 1;
	public Long teamKey;
	public long timeKey;
	public Date ts;

	public BigDecimal getShowAlmost() {
		return showAlmost;
	}

	public void setShowAlmost(BigDecimal showAlmost) {
		this.showAlmost = showAlmost;
	}

	public Integer getPublish() {
		return publish;
	}

	public void setPublish(Integer publish) {
		this.publish = publish;
	}

	public Long getTeamKey() {
		return teamKey;
	}

	public void setTeamKey(Long teamKey) {
		this.teamKey = teamKey;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // The date travels as epoch milliseconds, with -1 marking null. A Date whose getTime() is
        // exactly -1 therefore comes back as null.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeValue(this.publish);
        dest.writeValue(this.teamKey);
        dest.writeSerializable(this.showAlmost);
    }

    public TeamActivityScore() {
    }

    protected TeamActivityScore(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.publish = (Integer) in.readValue(Integer.class.getClassLoader());
        this.teamKey = (Long) in.readValue(Long.class.getClassLoader());
        this.showAlmost = (BigDecimal) in.readSerializable();
    }

    public static final Creator<TeamActivityScore> CREATOR = new Creator<TeamActivityScore>() {
        @Override
        public TeamActivityScore createFromParcel(Parcel source) {
            return new TeamActivityScore(source);
        }

        @Override
        public TeamActivityScore[] newArray(int size) {
            return new TeamActivityScore[size];
        }
    };
}
