/*
 * Carries a user's account, profile, location, device and settings data in public fields, plus
 * groups of int code constants. It implements Parcelable so it can be passed between Android
 * components. writeToParcel writes every field in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Date fields are
 * flattened to epoch milliseconds, with -1 standing for null. Boxed fields go through
 * writeValue/readValue, so a null survives.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class UserLogin implements Parcelable{

    public static final int EXPERIENCED=1;//是
    public static final int NOTEXPERIENCED=0;//否

    /**
     * Consecutive codes 0 through 3, one for each range named in the constant.
     */
    public static final int BALL_YEAR_ONE_TWO = 0;
    public static final int BALL_YEAR_THREE_FIVE = 1;
    public static final int BALL_YEAR_SIX_TEN = 2;
    public static final int BALL_YEAR_TEN_ABOVE = 3;

    public static int TYPE_FEMALE  = 0;
    public static int TYPE_MALE    = 1;
    public static int TYPE_OTHER   = 2;

    public static int TYPE_INFOSTATE_ALLOPEN   = 0; //全部开启
    public static int TYPE_INFOSTATE_TEAMOPEN  = 1; //球队开启
    public static int TYPE_INFOSTATE_ONLY      = 2; //仅自己
    public static int TYPE_INFOSTATE_PART      = 3; //部分成员

    public static final int OPEN = 1;             // 开放SOS球员
    public static final int CLOSE = 0;            // 关闭SOS球员

    public static int TYPE_ISDELETE_ON   = 0; //删除开启
    public static int TYPE_ISDELETE_OFF  = 1; //删除关闭

    public static int TYPE_ISPLAYBALL_OFF   = 0; //关闭
    public static int TYPE_ISPLAYBALL_ON    = 1; //开启


    /**
     * Two code sets whose values overlap: APP/WEIXIN/PC use 0 to 2 and ANDROID/IOS use 0 to 1, so
     * a stored 0 or 1 only means something together with the field it was read from.
     */
    public static final int APP = 0;
    public static final int WEIXIN = 1;
    public static final int PC = 2;

    public static final int ANDROID = 0;
    public static final int IOS = 1;

    /**
     * 传值相关
     */
    public long timeKey;
    public Date ts;
    public long userId;
    public String mobile;
    public String passWord;
    public String ec_salt;
    public String userName;
    public Date createTime;
    public int sex;
    public int ballage;
    public String pic;
    public String backPic;
    public Date birthday;
    public String address;
    public String userSign;
    public BigDecimal money;
    /**
     * A boxed Double, unlike the primitive almost below, so it can be null; writeValue/readValue
     * carry that null, where a primitive would become 0.
     */
    public Double ballYear;
    public double almost;
    public int workId;
    public int infoState;
    public int isDelete;
    public int isPlayBall;
    public double xIndex;
    public double yIndex;
    public String geohash;
    public String code;
    public long codeNum;
    public int codeState;
    public long inCodeUserKey;
    public String inCode;
    public Date inCodeTime;
    public String wxopenid;
    public String rongTk;
    public String jgpush;
    public String deviceKey;
    public int deviceType;
    public int source;
    public String payPassWord;
    public double avgPoles;
    public int minPoles;
    public String countryCode;
    public String workName;
    public int msg_team_setting;
    public int msg_system_setting;
    public String city;
    public String province;
    /**
     * Boxed for the same reason as ballYear: writeValue lets a missing value travel as null rather
     * than 0.
     */
    public Integer almost_system_setting;

    @Override
    public int describeContents() {
        // Zero signals that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the read at the same position in UserLogin(Parcel); for instance,
        // backPic is written before pic here and read before pic there.
        dest.writeLong(this.timeKey);
        // A null ts becomes -1, and a set date becomes its getTime() value; e.g. new Date(1000) is
        // written as 1000 and read back as new Date(1000).
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeLong(this.userId);
        dest.writeString(this.mobile);
        dest.writeString(this.passWord);
        dest.writeString(this.ec_salt);
        dest.writeString(this.userName);
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeInt(this.sex);
        dest.writeInt(this.ballage);
        dest.writeString(this.backPic);
        dest.writeString(this.pic);
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeString(this.address);
        dest.writeString(this.userSign);
        // Parcel has no decimal writer, so BigDecimal goes through Java serialization and the
        // reader casts the result back.
        dest.writeSerializable(this.money);
        dest.writeValue(this.ballYear);
        dest.writeDouble(this.almost);
        dest.writeInt(this.workId);
        dest.writeInt(this.infoState);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.isPlayBall);
        dest.writeDouble(this.xIndex);
        dest.writeDouble(this.yIndex);
        dest.writeString(this.geohash);
        dest.writeString(this.code);
        dest.writeLong(this.codeNum);
        dest.writeInt(this.codeState);
        dest.writeLong(this.inCodeUserKey);
        dest.writeString(this.inCode);
        dest.writeLong(this.inCodeTime != null ? this.inCodeTime.getTime() : -1);
        dest.writeString(this.wxopenid);
        dest.writeString(this.rongTk);
        dest.writeString(this.jgpush);
        dest.writeString(this.deviceKey);
        dest.writeInt(this.deviceType);
        dest.writeInt(this.source);
        dest.writeString(this.payPassWord);
        dest.writeDouble(this.avgPoles);
        dest.writeInt(this.minPoles);
        dest.writeString(this.countryCode);
        dest.writeString(this.workName);
        dest.writeInt(this.msg_team_setting);
        dest.writeInt(this.msg_system_setting);
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeValue(this.almost_system_setting);
    }

    /**
     * For callers that fill the public fields directly; primitives start at zero and references at
     * null.
     */
    public UserLogin() {
    }

    /**
     * Adding a field means inserting its write and its read at the same position here and in
     * writeToParcel.
     */
    protected UserLogin(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        // -1 maps back to null, undoing the sentinel from writeToParcel; createTime, birthday and
        // inCodeTime repeat the same pattern.
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.userId = in.readLong();
        this.mobile = in.readString();
        this.passWord = in.readString();
        this.ec_salt = in.readString();
        this.userName = in.readString();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.sex = in.readInt();
        this.ballage = in.readInt();
        this.backPic = in.readString();
        this.pic = in.readString();
        long tmpBirthday = in.readLong();
        this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        this.address = in.readString();
        this.userSign = in.readString();
        this.money = (BigDecimal) in.readSerializable();
        // readValue returns Object, so the cast restores the boxed Double; a written null comes
        // back as null.
        this.ballYear = (Double) in.readValue(Double.class.getClassLoader());
        this.almost = in.readDouble();
        this.workId = in.readInt();
        this.infoState = in.readInt();
        this.isDelete = in.readInt();
        this.isPlayBall = in.readInt();
        this.xIndex = in.readDouble();
        this.yIndex = in.readDouble();
        this.geohash = in.readString();
        this.code = in.readString();
        this.codeNum = in.readLong();
        this.codeState = in.readInt();
        this.inCodeUserKey = in.readLong();
        this.inCode = in.readString();
        long tmpInCodeTime = in.readLong();
        this.inCodeTime = tmpInCodeTime == -1 ? null : new Date(tmpInCodeTime);
        this.wxopenid = in.readString();
        this.rongTk = in.readString();
        this.jgpush = in.readString();
        this.deviceKey = in.readString();
        this.deviceType = in.readInt();
        this.source = in.readInt();
        this.payPassWord = in.readString();
        this.avgPoles = in.readDouble();
        this.minPoles = in.readInt();
        this.countryCode = in.readString();
        this.workName = in.readString();
        this.msg_team_setting = in.readInt();
        this.msg_system_setting = in.readInt();
        this.city = in.readString();
        this.province = in.readString();
        this.almost_system_setting = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<UserLogin> CREATOR = new Creator<UserLogin>() {
        @Override
        public UserLogin createFromParcel(Parcel source) {
            return new UserLogin(source);
        }

        @Override
        public UserLogin[] newArray(int size) {
            return new UserLogin[size];
        }
    };
}
