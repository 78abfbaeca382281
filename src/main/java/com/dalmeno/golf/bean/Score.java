/*
 * Holds one golf scorecard record (player and scorer, source and course, completion status, and
 * per-round statistics such as par counts and eagle, birdie and bogey tallies) and makes it
 * Parcelable so Android can pass it between components. writeToParcel writes every field in a
 * fixed order and the protected Parcel constructor reads them back in exactly that order. A Parcel
 * carries no field names, so a missing or reordered read shifts every later value. Dates are
 * flattened to epoch milliseconds, with -1 marking null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Score implements Parcelable{
	public long timeKey;
	public Date ts;
	public long userKey;			//用户KEY
	public String userName;			//用户名字
	public String userMoble; 		//用户电话
	public long scoreUserKey;		//记分员key
	public String scoreUserName;	//记分员昵称
	public long srcKey; 			//活动/协会key
	public int srcType;				//主办方
	public String relationCardKeys; 		//卡号
	public long ballKey;					//球场id
	
	public String ballName;					//球场名称
	public String tTaiwan;
	public String region1;					//用户所在  省
	public String region2;					//用户所在  市
	
	/**
	 * The TYPE_ and BILL_CHANNEL_ constants are not stored in any field of this class and are not
	 * written to the parcel.
	 */
	public static final int TYPE_USER = 0;
	public static final int TYPE_ACTIVITY = 1;
	public static final int TYPE_MATCH = 2;
	
	public static final int BILL_CHANNEL_NO = 0;
	public static final int BILL_CHANNEL_NULL = -1;
	public static final int BILL_CHANNEL_YES = 1;
	
	/**
	 * Defaults to SCORE_UNKNOW (0) when unset; no other value is rejected.
	 */
	public int scoreFinish;					//SCORE_UNKNOW = 0,SCORE_FINISH = 1;
	public static final int SCORE_UNKNOW = 0;
	public static final int SCORE_FINISH = 1;
	
	public String title;
	public Date createtime;
	public String invitationCode;
	
	
	public double almost;
	public int round;
	/**
	 * standardlevers, pushrods, poles and onthefairways are Strings copied through the parcel as
	 * whole text with no parsing; the counters after them are plain ints defaulting to 0.
	 */
	public String standardlevers; 
	public String pushrods; 
	public String poles; 
	public String onthefairways; 
	public int tunnelNumber;
	public int eagleNumber;
	public int birdNumber;
	public int bogeyNumber;
	public int doubleBogeyNumber;
	
	public int uponthefairway;
	public int upGreenNumber; //上果岭洞数
	public int par3; //par3个数
	public int par4; //par4个数
	public int par5; //par5个数
	public int par3Number; //par3杆数
	public int par4Number; //par4杆数
	public int par5Number; //par5杆数
	public int poleNumber;
	public int standardNumber;

	/**
	 * Needed alongside the Parcel constructor, because declaring that constructor removes the
	 * implicit no-argument one.
	 */
	public Score() {}
	
	/**
	 * Returning 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
        dest.writeLong(timeKey);
        // A null Date becomes -1, and the constructor turns -1 back into null, so both sides must
        // use the same marker.
        dest.writeLong(ts != null ? ts.getTime() : -1L);
        dest.writeLong(userKey);
        dest.writeString(userName);
        dest.writeString(userMoble);
        dest.writeLong(scoreUserKey);
        dest.writeString(scoreUserName);
        dest.writeLong(srcKey);
        dest.writeInt(srcType);
        dest.writeString(relationCardKeys);
        dest.writeLong(ballKey);
        dest.writeString(ballName);
        dest.writeString(tTaiwan);
        dest.writeString(region1);
        dest.writeString(region2);
        dest.writeInt(scoreFinish);
        dest.writeString(title);
        dest.writeLong(createtime != null ? createtime.getTime() : -1L);
        dest.writeString(invitationCode);
        dest.writeDouble(almost);
        dest.writeInt(round);
    	dest.writeString(standardlevers);
    	dest.writeString(pushrods);
    	dest.writeString(poles);
    	dest.writeString(onthefairways);
    	dest.writeInt(tunnelNumber);
    	dest.writeInt(eagleNumber);
    	dest.writeInt(birdNumber);
    	dest.writeInt(bogeyNumber);
    	dest.writeInt(doubleBogeyNumber);
    	dest.writeInt(uponthefairway);
    	dest.writeInt(upGreenNumber);
    	dest.writeInt(par3);
    	dest.writeInt(par4);
    	dest.writeInt(par5);
    	dest.writeInt(par3Number);
    	dest.writeInt(par4Number);
    	dest.writeInt(par5Number);
    	dest.writeInt(poleNumber);
    	dest.writeInt(standardNumber);

	}
	
	/**
	 * Android looks up this static field by the exact name CREATOR when unparcelling; newArray
	 * sizes arrays for typed array reads.
	 */
	public static final Creator<Score> CREATOR = new Creator<Score>() {
		
		@Override
		public Score[] newArray(int size) {
			
			return new Score[size];
		}
		
		@Override
		public Score createFromParcel(Parcel source) {
			
			return new Score(source);
		}
	};
	
	/**
	 * Reads in exactly the write order above: for example, region2 is the 15th value written and
	 * the 15th read, and scoreFinish follows it on both sides.
	 */
	protected Score(Parcel in) {
 
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.userKey = in.readLong();
        this.userName = in.readString();
        this.userMoble = in.readString();
        this.scoreUserKey = in.readLong();
        this.scoreUserName = in.readString();
        this.srcKey = in.readLong();
        this.srcType = in.readInt();
        this.relationCardKeys = in.readString();
        this.ballKey = in.readLong();
        this.ballName = in.readString();
        this.tTaiwan = in.readString();
        this.region1 = in.readString();
        this.region2 = in.readString();
        this.scoreFinish = in.readInt();
        this.title = in.readString();
        // Same -1 to null mapping as ts.
        long tmpCreatetime = in.readLong();
        this.createtime = tmpCreatetime == -1 ? null : new Date(tmpCreatetime);
        this.invitationCode = in.readString();
        this.almost = in.readDouble();
        this.round = in.readInt();
        this.standardlevers = in.readString();
        this.pushrods = in.readString();
        this.poles = in.readString();
        this.onthefairways = in.readString();
        this.tunnelNumber = in.readInt();
        this.eagleNumber = in.readInt();
        this.birdNumber = in.readInt();
        this.bogeyNumber = in.readInt();
        this.doubleBogeyNumber = in.readInt();
        this.uponthefairway = in.readInt();
        this.upGreenNumber = in.readInt();
        this.par3 = in.readInt();
        this.par4 = in.readInt();
        this.par5 = in.readInt();
        this.par3Number = in.readInt();
        this.par4Number = in.readInt();
        this.par5Number = in.readInt();
        this.poleNumber = in.readInt();
        this.standardNumber = in.readInt();

	}
	
	
}
