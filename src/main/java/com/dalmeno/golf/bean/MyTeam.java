/*
 * Represents one team in the user's team list and parcels it. writeToParcel and the Parcel
 * constructor must use the same field order. ts travels as epoch milliseconds, with -1 meaning
 * null. state is 0 for an active team and 1 for a disbanded one.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
                * 我的球队
 */
public class MyTeam implements Parcelable {

	public long timeKey;//唯一Key
	public java.util.Date ts;
	public long userKey;
	public long teamKey;
	public long createUserKey;//创建人
	public String name;//球队名称
	public String info;//球队信息
	public String crtyName;//城市
	/**球队人数*/
	public int userSum;
	/**状态：0正常，1球队解散 */
	public int state;
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.timeKey);
        // A null ts is written as -1, and the constructor turns -1 back into null.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.userKey);
        dest.writeLong(this.teamKey);
        dest.writeLong(this.createUserKey);
        dest.writeString(this.name);
        // crtyName is written before info, the reverse of their declaration order, and the
        // constructor reads them in this same swapped order. Both are strings, so changing only
        // one side would silently exchange city and team info.
        dest.writeString(this.crtyName);
        dest.writeString(this.info);
        dest.writeInt(this.userSum);
        dest.writeInt(this.state);
	}
	public MyTeam() {
	}
	/**
	 * Reads longs, then three strings, then two ints, matching writeToParcel step by step.
	 */
	protected MyTeam(Parcel in) {
		this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new java.util.Date(tmpTs);
        this.userKey = in.readLong();
        this.teamKey = in.readLong();
        this.createUserKey = in.readLong();
        this.name = in.readString();
        this.crtyName = in.readString();
        this.info = in.readString();
        this.userSum = in.readInt();
        this.state = in.readInt();
    }
	/**
	 * Parcel finds this static field by name to rebuild a MyTeam from the stream.
	 */
	public static final Parcelable.Creator<MyTeam> CREATOR = new Parcelable.Creator<MyTeam>() {
        @Override
        public MyTeam createFromParcel(Parcel source) {
            return new MyTeam(source);
        }

        @Override
        public MyTeam[] newArray(int size) {
            return new MyTeam[size];
        }
    };	
	
}
