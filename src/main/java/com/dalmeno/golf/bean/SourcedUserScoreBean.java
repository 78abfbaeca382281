/*
 * Adds to UserScoreBean a source code that tells how a group member was added: extra, phone
 * contacts, ball friends, typed name or QR scan, numbered 0 to 4. Parcelling first lets the parent
 * write or read its part, then handles source and a fixed series of fields, including integer
 * lists, a string list, a BigDecimal and a nullable Boolean. The Parcel constructor must call
 * super(in) first and read in the same order writeToParcel writes. CREATOR calls that constructor,
 * so unparcelling yields this subclass with its source.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
* 带有添加来源的用户计分对象
*/
public class SourcedUserScoreBean extends UserScoreBean {

	/**
	 * 多个团员分组时，用于对团员源的识别
	 */
	public int source;
	/** 额外从其他地方添加数据，并非来自以下4个来源 */
	public static final int SOURCE_EXTRA = 0;
	/** 从本机通讯录添加 */
	public static final int SOURCE_PHONE_CONTACTS = 1;
	/** 从球友添加（即已添加过的用户） */
	public static final int SOURCE_BALL_FRIENDS = 2;
	/** 从输入用户名创建，后台创建一个临时用户 */
	public static final int SOURCE_INPUT_NAME = 3;
	/** 从扫码添加 */
	public static final int SOURCE_SCAN_QR_CODE = 4;
	
	

	/**
	 * source stays 0, which is SOURCE_EXTRA, until the caller assigns another value.
	 */
	public SourcedUserScoreBean() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's data must come first, because the Parcel constructor calls super(in) before
		// reading source.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.source);
		dest.writeLong(this.timeKey);
		dest.writeInt(this.sex);
		dest.writeString(this.invitationCode);
		dest.writeLong(this.userKey);
		dest.writeString(this.userName);
		dest.writeString(this.userMobile);
		// almost goes through writeSerializable and is cast back to BigDecimal on reading.
		dest.writeSerializable(this.almost);
		dest.writeString(this.tTaiwan);
		dest.writeInt(this.poles);
		dest.writeInt(this.userType);
		dest.writeLong(this.scoreUserKey);
		dest.writeString(this.scoreUserName);
		dest.writeInt(this.scoreModel);
		dest.writeString(this.region1);
		dest.writeString(this.region2);
		// The four integer lists are written with writeList; the reader creates new ArrayLists and
		// fills them with readList in the same order.
		dest.writeList(this.poleNumber);
		dest.writeList(this.standardlever);
		dest.writeList(this.pushrod);
		dest.writeList(this.onthefairway);
		dest.writeStringList(this.poleNameList);
		// writeValue accepts a null Boolean, and readValue returns null again in that case.
		dest.writeValue(this.isReversal);
	}

	protected SourcedUserScoreBean(Parcel in) {
		super(in);
		this.source = in.readInt();
		this.timeKey = in.readLong();
		this.sex = in.readInt();
		this.invitationCode = in.readString();
		this.userKey = in.readLong();
		this.userName = in.readString();
		this.userMobile = in.readString();
		this.almost = (BigDecimal) in.readSerializable();
		this.tTaiwan = in.readString();
		this.poles = in.readInt();
		this.userType = in.readInt();
		this.scoreUserKey = in.readLong();
		this.scoreUserName = in.readString();
		this.scoreModel = in.readInt();
		this.region1 = in.readString();
		this.region2 = in.readString();
		this.poleNumber = new ArrayList<Integer>();
		in.readList(this.poleNumber, Integer.class.getClassLoader());
		this.standardlever = new ArrayList<Integer>();
		in.readList(this.standardlever, Integer.class.getClassLoader());
		this.pushrod = new ArrayList<Integer>();
		in.readList(this.pushrod, Integer.class.getClassLoader());
		this.onthefairway = new ArrayList<Integer>();
		in.readList(this.onthefairway, Integer.class.getClassLoader());
		this.poleNameList = in.createStringArrayList();
		this.isReversal = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	/**
	 * Declared on this class so that unparcelling through SourcedUserScoreBean.CREATOR builds this
	 * subclass and reads source.
	 */
	public static final Creator<SourcedUserScoreBean> CREATOR = new Creator<SourcedUserScoreBean>() {
		@Override
		public SourcedUserScoreBean createFromParcel(Parcel source) {
			return new SourcedUserScoreBean(source);
		}

		@Override
		public SourcedUserScoreBean[] newArray(int size) {
			return new SourcedUserScoreBean[size];
		}
	};
}
