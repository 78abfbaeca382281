package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的球友 from the older web API: the friend's id is otherUserId.
 */
public class MyBallFriendBean implements Parcelable {
    private int otherUserId;
    private String userName;
    private String pic;
    private int sex;

    public MyBallFriendBean() {
    }

    protected MyBallFriendBean(Parcel in) {
        otherUserId = in.readInt();
        userName = in.readString();
        pic = in.readString();
        sex = in.readInt();
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPic() {
        return pic;
    }

    public int getSex() {
        return sex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(otherUserId);
        dest.writeString(userName);
        dest.writeString(pic);
        dest.writeInt(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyBallFriendBean> CREATOR = new Creator<MyBallFriendBean>() {
        @Override
        public MyBallFriendBean createFromParcel(Parcel in) {
            return new MyBallFriendBean(in);
        }

        @Override
        public MyBallFriendBean[] newArray(int size) {
            return new MyBallFriendBean[size];
        }
    };
}
