/*
 * Represents a user found by a search, with age, sex, signature and a processing state, and moves
 * between Android components as a Parcelable. The Parcel constructor reads fields in the order
 * writeToParcel writes them, which is not the declaration order, and CREATOR uses that constructor
 * to rebuild objects. ts is sent as epoch milliseconds, with -1 standing for null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 搜索 用户的实体类
 */
public class SearchUserBean implements Parcelable {

    /** 发布未查看 */
    public static final int STATE_NO = -1;
    /** 正在处理 */
    public static final int STATE_PROCCESS = 0;
    /** 处理完成*/
    public static final int STATE_YES = 1;

    // 性别
    public static int TYPE_FEMALE = 0;
    /**
     * Values for sex; TYPE_FEMALE 0 and TYPE_MALE 1 agree with the note on the sex field.
     */
    public static int TYPE_MALE = 1;
    public static int TYPE_OTHER = 2;

    public long timeKey;
    public long userKey;
    public String userName;
    public Date ts;
    public int sex;//1_男 0_女
    public int age;
    public String userSign;

    /** 状态，取值见 STATE_NO / STATE_PROCCESS / STATE_YES */
    public  int state = STATE_NO;

    /**
     * The field initializer runs here, so a new object starts with state STATE_NO (-1), not 0
     * (STATE_PROCCESS).
     */
    public SearchUserBean() {
    }

    /**
     * The order is timeKey, ts, userKey, userName, age, sex, userSign, state, matching
     * writeToParcel; age comes before sex even though sex is declared first. The state read here
     * replaces the STATE_NO default.
     */
    protected SearchUserBean(Parcel in) {
        timeKey = in.readLong();
        long tmpTs = in.readLong();
        ts = tmpTs == -1 ? null : new Date(tmpTs);
        userKey = in.readLong();
        userName = in.readString();
        age = in.readInt();
        sex = in.readInt();
        userSign = in.readString();
        state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeKey);
        // A null ts is written as -1 and read back as null.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(userKey);
        dest.writeString(userName);
        dest.writeInt(age);
        dest.writeInt(sex);
        dest.writeString(userSign);
        dest.writeInt(state);
    }

    public static final Creator<SearchUserBean> CREATOR = new Creator<SearchUserBean>() {
        @Override
        public SearchUserBean createFromParcel(Parcel source) {
            return new SearchUserBean(source);
        }

        @Override
        public SearchUserBean[] newArray(int size) {
            return new SearchUserBean[size];
        }
    };


}
