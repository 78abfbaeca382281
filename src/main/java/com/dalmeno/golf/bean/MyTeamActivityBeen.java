/*
 * Represents one team activity in the user's list and parcels it. It also carries two display
 * strings, one for the state text and one for the action button. The Parcel constructor and
 * writeToParcel walk the fields in the same order: keys, name and course, the two counts, four
 * dates as epoch milliseconds with -1 for null, and then the two display strings. The counts
 * default to 0 when they are not set.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class MyTeamActivityBeen implements Parcelable {
	
	public long timeKey;
	public java.util.Date ts;
	public long teamActivityKey;//活动ID
	public long teamKey;//球队ID
	public long userKey;//活动创建人ID
	public String name;//活动名称
	public String ballName;//球场名称
	public java.util.Date beginDate;//开始时间
	public java.util.Date endDate;//结束时间
	public java.util.Date signUpEndTime;//报名截至日期
	public java.util.Date createTime;//活动创建时间
    public String stateShowString;
    public String stateButtonString;

	/**
	 * 报名人数
	 */
	public int sumCount=0;//报名总人数
	public int maxCount=0;//最大人数

	public MyTeamActivityBeen() {
		// super() here is Object's constructor; the fields keep their declared defaults.
		super();
	}
	
	/**
	 * @param in
	 */
	protected MyTeamActivityBeen(Parcel in) {
		// The read order matches writeToParcel, not the declaration order; the counts come before
		// the dates even though they are declared after them.
		this.timeKey = in.readLong();
	    long tmpTs = in.readLong();
	    this.ts = tmpTs == -1 ? null : new Date(tmpTs);
	    this.teamActivityKey = in.readLong();
	    this.teamKey = in.readLong();
	    this.userKey = in.readLong();
	    this.name = in.readString();
	    this.ballName = in.readString();
	    // sumCount and maxCount are read between ballName and the dates, because that is where
	    // writeToParcel puts them.
	    this.sumCount = in.readInt();
	    this.maxCount = in.readInt();
	    // Each date is one long, and -1 means null; the four dates are beginDate, endDate,
	    // signUpEndTime and createTime, in that order.
	    long tmpBeginDate = in.readLong();
	    this.beginDate = tmpBeginDate == -1 ? null : new Date(tmpBeginDate);
	    long tmpEndDate = in.readLong();
	    this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
	    long tmpSignUpEndTime = in.readLong();
	    this.signUpEndTime = tmpSignUpEndTime == -1 ? null : new Date(tmpSignUpEndTime);
	    long tmpCreateTime = in.readLong();
	    this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
	    // The two display strings are the last values in the stream.
	    this.stateShowString = in.readString();
	    this.stateButtonString = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.teamActivityKey);
        dest.writeLong(this.teamKey);
        dest.writeLong(this.userKey);
        dest.writeString(this.name);
        dest.writeString(this.ballName);
        // The counts are written right after ballName; moving them means moving the two reads in
        // the constructor too.
        dest.writeInt(this.sumCount);
        dest.writeInt(this.maxCount);
        // A null date becomes -1 so that every date uses exactly one long.
        dest.writeLong(beginDate != null ? beginDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeLong(signUpEndTime != null ? signUpEndTime.getTime() : -1);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        dest.writeString(this.stateShowString);
        dest.writeString(this.stateButtonString);
	}

    /**
     * Parcel looks up this static field by name to rebuild the activity.
     */
    public static final Parcelable.Creator<MyTeamActivityBeen> CREATOR = new Parcelable.Creator<MyTeamActivityBeen>() {
        @Override
        public MyTeamActivityBeen createFromParcel(Parcel source) {
            return new MyTeamActivityBeen(source);
        }

        @Override
        public MyTeamActivityBeen[] newArray(int size) {
            return new MyTeamActivityBeen[size];
        }
    };

}
