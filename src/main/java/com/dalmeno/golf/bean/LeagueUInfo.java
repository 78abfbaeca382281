/*
 * Holds one league user's profile (keys, contact fields, certificate data, picture links, card
 * number and club name) and passes it between Android components as a Parcelable. writeToParcel
 * flattens the fields in one fixed sequence. The protected Parcel constructor, reached through
 * CREATOR, reads them back in exactly that sequence, so the two must always be edited together.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class LeagueUInfo implements Parcelable {
    /**
     * Field initializers run before any constructor body. The no-argument constructor therefore
     * keeps TYPE_ID_CARD, while the Parcel constructor replaces it with the parcelled value.
     */
    public int buildCardNum = TYPE_ID_CARD;
    public Date ts;
    public long timeKey, ballKey, userKey;
    public String userName, mobile;
    public int sex, certType;
    public static final int TYPE_ID_CARD = 0;//身份证
    public String certNumber;
    public String picCertURLs, picHeadURL, postaAddress, email, qq, wechat;
    public int cardNum;//会员卡
    public String ballName;//所属球会

    public LeagueUInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // A null ts is written as -1 and turned back into null on read; a Date holding 1000 ms is
        // written as 1000 and rebuilt as new Date(1000).
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.ballKey);
        dest.writeLong(this.userKey);
        dest.writeString(this.userName);
        dest.writeString(this.mobile);
        dest.writeInt(this.sex);
        dest.writeInt(this.certType);
        dest.writeString(this.certNumber);
        dest.writeString(this.picCertURLs);
        dest.writeString(this.picHeadURL);
        dest.writeString(this.postaAddress);
        dest.writeString(this.email);
        dest.writeString(this.qq);
        dest.writeString(this.wechat);
        dest.writeInt(this.cardNum);
        dest.writeInt(this.buildCardNum);
        dest.writeString(this.ballName);
    }

    /**
     * Reads must mirror writeToParcel one for one. Swapping or skipping a read shifts every later
     * field, for example reading a String where an int was written.
     */
    protected LeagueUInfo(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.ballKey = in.readLong();
        this.userKey = in.readLong();
        this.userName = in.readString();
        this.mobile = in.readString();
        this.sex = in.readInt();
        this.certType = in.readInt();
        this.certNumber = in.readString();
        this.picCertURLs = in.readString();
        this.picHeadURL = in.readString();
        this.postaAddress = in.readString();
        this.email = in.readString();
        this.qq = in.readString();
        this.wechat = in.readString();
        this.cardNum = in.readInt();
        this.buildCardNum = in.readInt();
        this.ballName = in.readString();
    }

    /**
     * Android's unparcelling code looks this field up by the name CREATOR. createFromParcel
     * delegates to the protected constructor, and newArray supplies typed arrays.
     */
    public static final Creator<LeagueUInfo> CREATOR = new Creator<LeagueUInfo>() {
        @Override
        public LeagueUInfo createFromParcel(Parcel source) {
            return new LeagueUInfo(source);
        }

        @Override
        public LeagueUInfo[] newArray(int size) {
            return new LeagueUInfo[size];
        }
    };
}
