/*
 * Holds one ranking row (score key, user, almost and netbar as BigDecimal, pole number, ranking
 * and publish value) and makes it Parcelable. Several properties have setters overloaded for both
 * primitive and boxed types, and some getters box the primitive field. writeToParcel and the
 * Parcel constructor must list values in the same order, which differs from declaration order:
 * userName comes before userKey.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class ScoreBean implements Parcelable{

	/**
	 * These static accessors return the two ranking-type constants declared just below them.
	 */
	public static int getNETBARRANKING() {
        return NETBARRANKING;
    }

    public static final int NETBARRANKING = 0;//净杆榜
	public static int getPOLENUMBERRANKING() {
        return POLENUMBERRANKING;
    }

    public static final int POLENUMBERRANKING = 1;//杆数榜

    /**
     * Boxes the primitive long on return, so it never returns null.
     */
    public Long getScoreKey() {
        return scoreKey;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; setScoreKey(long) below
     * is the primitive overload.
     */
    public void setScoreKey(Long scoreKey) {
        this.scoreKey = scoreKey;
    }

    public long scoreKey;
	public long userKey;
	public String userName;
	public BigDecimal almost;
	public BigDecimal netbar;
	public int poleNumber;
	public int ranking;
	public int publish;

	public long timeKey;
	public Date ts;

	public int getPublish() {
		return publish;
	}
	public void setPublish(int publish) {
		this.publish = publish;
	}
	
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Long getUserKey() {
		return userKey;
	}
	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public BigDecimal getNetbar() {
		return netbar;
	}
	public void setNetbar(BigDecimal netbar) {
		this.netbar = netbar;
	}

	public void setScoreKey(long scoreKey) {
		this.scoreKey = scoreKey;
	}

	public void setUserKey(long userKey) {
		this.userKey = userKey;
	}

	public int getPoleNumber() {
		return poleNumber;
	}
	public void setPoleNumber(int poleNumber) {
		this.poleNumber = poleNumber;
	}
	/**
	 * Returns the int field boxed, so never null.
	 */
	public Integer getRanking() {
		return ranking;
	}
	/**
	 * Boxed overload of setRanking(int); a null argument throws NullPointerException on unboxing.
	 */
	public void setRanking(Integer ranking) {
		this.ranking = ranking;
	}
	/**
	 * almost has a setter but no getter; it can only be read through the public field.
	 */
	public void setAlmost(BigDecimal almost) {
		this.almost = almost;
	}

	public ScoreBean(){}
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeLong(timeKey);
        dest.writeLong(ts != null ? ts.getTime() : -1L);
        dest.writeLong(scoreKey);
        dest.writeString(userName);
        dest.writeLong(userKey);
        // Parcel has no direct BigDecimal method, so both values go through Java serialization and
        // the constructor casts them back.
        dest.writeSerializable(almost);
        dest.writeSerializable(netbar);
        dest.writeInt(poleNumber);
        dest.writeInt(publish);
        dest.writeInt(ranking);
	}
	
	public static final Creator<ScoreBean> CREATOR = new Creator<ScoreBean>() {
		
		@Override
		public ScoreBean[] newArray(int size) {
		
			return new ScoreBean[size];
		}
		
		@Override
		public ScoreBean createFromParcel(Parcel source) {
			
			return new ScoreBean(source);
		}
	};
	
	/**
	 * Reads in write order, with ts using the same -1 marker for null as written above.
	 */
	protected ScoreBean(Parcel in) {
		
		this.timeKey = in.readLong();
		long tmpTs = in.readLong();
		this.ts = tmpTs == -1 ? null : new Date(tmpTs);
		this.scoreKey = in.readLong();
		this.userName = in.readString();
		this.userKey = in.readLong();
		this.almost = ((BigDecimal) in.readSerializable());
		this.netbar = ((BigDecimal) in.readSerializable());
		this.poleNumber = in.readInt();
        this.publish = in.readInt();
        this.ranking = in.readInt();
		
	}

}
