/*
 * Holds one player's scoring entry, passed between Android components as a Parcelable: identity
 * fields, totals, four lists of integers and one list of names. writeToParcel and the protected
 * Parcel constructor, reached through CREATOR, must handle the fields in the same order and with
 * the same types. Otherwise every value after the first mismatch is misread.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UserScoreBean implements Parcelable{

    public long timeKey;

    public int sex;

    public String invitationCode;

    public long userKey;

    public String userName;

    public String userMobile;

    /**
     * A BigDecimal, so it goes through writeSerializable/readSerializable, with a cast on the way
     * back.
     */
    public BigDecimal almost;

    public String tTaiwan;

    public int poles;

    public int userType;

    public long scoreUserKey;

    public String scoreUserName;

    public int scoreModel;

    public String region1;

    public String region2;

    public List<Integer> poleNumber;

    public List<Integer> standardlever;

    public List<Integer> pushrod;

    public List<Integer> onthefairway;

    public List<String> poleNameList;

    /**
     * A primitive, yet written with writeValue: it is boxed to Boolean on write, and the reader
     * casts and unboxes it, so both sides must keep using the value form.
     */
    public boolean isReversal;

    public UserScoreBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        dest.writeInt(this.sex);
        dest.writeString(this.invitationCode);
        dest.writeLong(this.userKey);
        dest.writeString(this.userName);
        dest.writeString(this.userMobile);
        dest.writeSerializable(this.almost);
        dest.writeString(this.tTaiwan);
        dest.writeInt(this.poles);
        dest.writeInt(this.userType);
        dest.writeLong(this.scoreUserKey);
        dest.writeString(this.scoreUserName);
        dest.writeInt(this.scoreModel);
        dest.writeString(this.region1);
        dest.writeString(this.region2);
        // writeList stores each element's type. The reader pairs each of these four lists with a
        // fresh ArrayList and readList, so none of them is null after unparcelling.
        dest.writeList(this.poleNumber);
        dest.writeList(this.standardlever);
        dest.writeList(this.pushrod);
        dest.writeList(this.onthefairway);
        // Uses the string-specific writer, matched by createStringArrayList on the read side,
        // which builds the list itself.
        dest.writeStringList(this.poleNameList);
        dest.writeValue(this.isReversal);
    }

    protected UserScoreBean(Parcel in) {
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

    public static final Parcelable.Creator<UserScoreBean> CREATOR = new Parcelable.Creator<UserScoreBean>() {
        @Override
        public UserScoreBean createFromParcel(Parcel source) {
            return new UserScoreBean(source);
        }

        @Override
        public UserScoreBean[] newArray(int size) {
            return new UserScoreBean[size];
        }
    };
}
