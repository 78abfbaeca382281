/*
 * Holds one user's profile fields together with score counts, rates and a list of
 * Tprofessionalscores, exposed through plain getters and setters. The object can travel by Java
 * serialization or as an Android Parcelable. For the Parcelable route, writeToParcel flattens
 * every field into a Parcel in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The two share nothing but the fields, so
 * their orders and types must stay identical, or every later value is read from the wrong slot.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable,Parcelable {
	private int userId;
	private String userMobile;
	private String userPic;
	private String userName;
	private int scoreId;
	private int count;
	private int notcp;
	private int scoreDoubleEagle;
	private int scoreEagle;
	private int scoreBridie;
    private int scoreBenchmarking;
    private int scoreBogey;
    private int scoreDoubleBogey;
    /**
     * Parcelled as a float, unlike its integer neighbours, so a fractional value such as 0.5
     * survives writeFloat/readFloat intact.
     */
    private float scoreOnthegreen;
    private int scorePushrod;
	private float scoreUpperballcollar;
	private int scorePolenumbers;
	private int scorePoors;
	private int scoreStandardleverNums;
	//得分率
	private float sPAR3;
	private float sPAR4;
	private float sPAR5;
	
	
	
	public int getNotcp() {
		return notcp;
	}
	public void setNotcp(int notcp) {
		this.notcp = notcp;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public float getsPAR3() {
		return sPAR3;
	}
	public void setsPAR3(float sPAR3) {
		this.sPAR3 = sPAR3;
	}
	public float getsPAR4() {
		return sPAR4;
	}
	public void setsPAR4(float sPAR4) {
		this.sPAR4 = sPAR4;
	}
	public float getsPAR5() {
		return sPAR5;
	}
	public void setsPAR5(float sPAR5) {
		this.sPAR5 = sPAR5;
	}
	public int getScoreStandardleverNums() {
		return scoreStandardleverNums;
	}
	public void setScoreStandardleverNums(int scoreStandardleverNums) {
		this.scoreStandardleverNums = scoreStandardleverNums;
	}
	public int getScorePolenumbers() {
		return scorePolenumbers;
	}
	public void setScorePolenumbers(int scorePolenumbers) {
		this.scorePolenumbers = scorePolenumbers;
	}
	public int getScorePoors() {
		return scorePoors;
	}
	public void setScorePoors(int scorePoors) {
		this.scorePoors = scorePoors;
	}
	public int getScoreId() {
		return scoreId;
	}
	public void setScoreId(int scoreId) {
		this.scoreId = scoreId;
	}
	public int getScoreDoubleEagle() {
		return scoreDoubleEagle;
	}
	public void setScoreDoubleEagle(int scoreDoubleEagle) {
		this.scoreDoubleEagle = scoreDoubleEagle;
	}
	public int getScoreEagle() {
		return scoreEagle;
	}
	public void setScoreEagle(int scoreEagle) {
		this.scoreEagle = scoreEagle;
	}
	public int getScoreBridie() {
		return scoreBridie;
	}
	public void setScoreBridie(int scoreBridie) {
		this.scoreBridie = scoreBridie;
	}
	public int getScoreBenchmarking() {
		return scoreBenchmarking;
	}
	public void setScoreBenchmarking(int scoreBenchmarking) {
		this.scoreBenchmarking = scoreBenchmarking;
	}
	public int getScoreBogey() {
		return scoreBogey;
	}
	public void setScoreBogey(int scoreBogey) {
		this.scoreBogey = scoreBogey;
	}
	public int getScoreDoubleBogey() {
		return scoreDoubleBogey;
	}
	public void setScoreDoubleBogey(int scoreDoubleBogey) {
		this.scoreDoubleBogey = scoreDoubleBogey;
	}
	public float getScoreOnthegreen() {
		return scoreOnthegreen;
	}
	public void setScoreOnthegreen(float scoreOnthegreen) {
		this.scoreOnthegreen = scoreOnthegreen;
	}
	public int getScorePushrod() {
		return scorePushrod;
	}
	public void setScorePushrod(int scorePushrod) {
		this.scorePushrod = scorePushrod;
	}
	public float getScoreUpperballcollar() {
		return scoreUpperballcollar;
	}
	public void setScoreUpperballcollar(float scoreUpperballcollar) {
		this.scoreUpperballcollar = scoreUpperballcollar;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Declared after the getters but written last, after sPAR5, in writeToParcel; moving it in the
	 * parcel order needs matching changes in both directions.
	 */
	private List<Tprofessionalscores> list;
	
	
	public List<Tprofessionalscores> getList() {
		return list;
	}
	public void setList(List<Tprofessionalscores> list) {
		this.list = list;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public String getUserPic() {
		return userPic;
	}
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	@Override
	public int describeContents() {
		// Zero tells the Parcelable framework that the flattened data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format: values are written back to back with no field tags,
		// so the reader must take them in this exact sequence and type, e.g. the float
		// scoreOnthegreen and then the int scorePushrod.
		dest.writeInt(this.userId);
		dest.writeString(this.userMobile);
		dest.writeString(this.userPic);
		dest.writeString(this.userName);
		dest.writeInt(this.scoreId);
		dest.writeInt(this.count);
		dest.writeInt(this.notcp);
		dest.writeInt(this.scoreDoubleEagle);
		dest.writeInt(this.scoreEagle);
		dest.writeInt(this.scoreBridie);
		dest.writeInt(this.scoreBenchmarking);
		dest.writeInt(this.scoreBogey);
		dest.writeInt(this.scoreDoubleBogey);
		dest.writeFloat(this.scoreOnthegreen);
		dest.writeInt(this.scorePushrod);
		dest.writeFloat(this.scoreUpperballcollar);
		dest.writeInt(this.scorePolenumbers);
		dest.writeInt(this.scorePoors);
		dest.writeInt(this.scoreStandardleverNums);
		dest.writeFloat(this.sPAR3);
		dest.writeFloat(this.sPAR4);
		dest.writeFloat(this.sPAR5);

		dest.writeList(this.list);
	}
	
	/**
	 * Android's Parcelable machinery finds this public static field by name; createFromParcel
	 * delegates to the Parcel constructor and newArray builds typed arrays.
	 */
	public static final Creator<UserInfo> CREATOR=new Creator<UserInfo>() {
		
		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
		
		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}
	};
	

	/**
	 * Empty instance for callers that fill fields through the setters; numbers start at zero, the
	 * strings and the list at null.
	 */
	public UserInfo() {
		super();
	}

	protected UserInfo(Parcel in) {
		this.userId = in.readInt();
		this.userMobile = in.readString();
		this.userPic = in.readString();
		this.userName = in.readString();
		this.scoreId = in.readInt();
		this.count = in.readInt();
		this.notcp = in.readInt();
		this.scoreDoubleEagle = in.readInt();
		this.scoreEagle = in.readInt();
		this.scoreBridie = in.readInt();
		this.scoreBenchmarking = in.readInt();
		this.scoreBogey = in.readInt();
		this.scoreDoubleBogey = in.readInt();
		this.scoreOnthegreen = in.readFloat();
		this.scorePushrod = in.readInt();
		this.scoreUpperballcollar = in.readFloat();
		this.scorePolenumbers = in.readInt();
		this.scorePoors = in.readInt();
		this.scoreStandardleverNums = in.readInt();
		this.sPAR3 = in.readFloat();
		this.sPAR4 = in.readFloat();
		this.sPAR5 = in.readFloat();
		// readList appends into an existing list, so a fresh ArrayList is created first; on an
		// unparcelled instance list is therefore never null.
		this.list = new ArrayList<Tprofessionalscores>();
		in.readList(this.list, Tprofessionalscores.class.getClassLoader());
	}
	
}
