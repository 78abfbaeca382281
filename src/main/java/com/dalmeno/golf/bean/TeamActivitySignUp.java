/*
 * Sign-up record for one person in a team activity, with state codes, payment amounts and dates;
 * as a Parcelable it can be passed between Android components. writeToParcel writes every instance
 * field in declaration order, and the protected Parcel constructor reads them back in exactly that
 * order. CREATOR hands that constructor to Android's unparceling. Dates travel as epoch
 * milliseconds with -1 for null, and BigDecimal amounts travel through Java serialization. Adding
 * a field therefore needs a write and a read at the same position in both methods.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 球队活动报名表
 */
public class TeamActivitySignUp implements Parcelable {
    /**
     * A new object has state 0 and subState 0, which equal STATE_SIGNUP_OK and SUBSTATE_UNKNOW
     * respectively.
     */
    public static final int STATE_SIGNUP_OK = 0;
    public static final int STATE_SIGNUP_PROCESS = 1;
    public static final int STATE_SIGNUP_CANCEL = 2;
    public static final int STATE_SIGNUP_REFUSE = 3;
    public static final int SUBSTATE_UNKNOW = 0;
    public static final int SUBSTATE_YES = 1;
    public static final int SUBSTATE_NO = 2;

    /**
     * SEX_FEMALE is 0, so a new object's default sex of 0 reads as female rather than SEX_UNKNOW
     * unless it is set to -1.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 0;
    public static final int SEX_UNKNOW = -1;



    public static final int ACCOUNT_STATE_UNKNOW = 0;
    public static final int ACCOUNT_STATE_CREATE = 1;
    public static final int ACCOUNT_STATE_BALL_OK = 2;
    public static final int ACCOUNT_STATE_BALL_PAY_OK = 3;

    public static final int PAY_ONLINE = 1;
    public static final int PAY_OFFLINE = 0;

    /**
     * CANMATCH_YES is 0, so the default canMatch of a new object equals CANMATCH_YES.
     */
    public static final int CANMATCH_YES = 0;
    public static final int CANMATCH_NO = 1;

    /**
     * A new object's userType is 0, which equals USER_TYPE_MEMBER.
     */
    public static final int USER_TYPE_MEMBER = 0;//会员
    public static final int USER_TYPE_GUEST = 1;//嘉宾

    public long timeKey;
    public java.util.Date ts;
    public long teamKey;
    public long activityKey;
    public long userKey;
    public long signupUserKey;
    public String name;
    public String mobile;
    /**
     * almost, subsidyPrice, money and payMoney are BigDecimal references and may be null. The
     * parcel code keeps a null for each of them through writeSerializable and readSerializable.
     */
    public BigDecimal almost;
    public int isOnlinePay; //0=否，1=是
    public int sex;
    public int groupIndex;
    public int sortIndex;
    public BigDecimal subsidyPrice;
    public BigDecimal money;
    public java.util.Date createTime;
    public long signUpInfoKey;
    public int type;
    public String typeName;
    public BigDecimal payMoney;
    public java.util.Date payTime;
    public int state;
    public String stateShowString;//现实的状态
    public String stateButtonString;//协商退报名能做什么的提示
    public int subState;//是否进入了候补列表
    public int accountState;
    public String canSignUpReason;//我可不可以报名 入会年限之类的
    public String refoundReason;

    public long accountUserKey;
    public String accountUserName;

    public long matchKey;//赛事key
    public int canMatch;//是否可以参加赛事 是field字段

    public int userType;
    public String signupUserName;
    public java.util.Date auditeDate;

    public String showName;//报名者姓名 如果用户没有在球队，显示用户姓名，如果用户在球队，显示用户名称


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // Each nullable Date is written as getTime() or as -1, and the constructor maps -1 back to
        // null. A Date at exactly -1 ms is therefore restored as null.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeLong(this.teamKey);
        dest.writeLong(this.activityKey);
        dest.writeLong(this.userKey);
        dest.writeLong(this.signupUserKey);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        // writeSerializable sends the BigDecimal through Java serialization; for a null value it
        // writes a null name, so readSerializable returns null.
        dest.writeSerializable(this.almost);
        dest.writeInt(this.isOnlinePay);
        dest.writeInt(this.sex);
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.sortIndex);
        dest.writeSerializable(this.subsidyPrice);
        dest.writeSerializable(this.money);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        dest.writeLong(this.signUpInfoKey);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeSerializable(this.payMoney);
        dest.writeLong(payTime != null ? payTime.getTime() : -1);
        dest.writeInt(this.state);
        dest.writeString(this.stateShowString);
        dest.writeString(this.stateButtonString);
        dest.writeInt(this.subState);
        dest.writeInt(this.accountState);
        dest.writeString(this.canSignUpReason);
        dest.writeString(this.refoundReason);
        dest.writeLong(this.accountUserKey);
        dest.writeString(this.accountUserName);
        dest.writeLong(this.matchKey);
        dest.writeInt(this.canMatch);
        dest.writeInt(this.userType);
        dest.writeString(this.signupUserName);
        dest.writeLong(auditeDate != null ? auditeDate.getTime() : -1);
        dest.writeString(this.showName);
    }

    public TeamActivitySignUp() {
    }

    /**
     * The reads must mirror writeToParcel step for step, because each readLong, readInt or
     * readString consumes the next value. A single mismatch shifts every later field.
     */
    protected TeamActivitySignUp(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.teamKey = in.readLong();
        this.activityKey = in.readLong();
        this.userKey = in.readLong();
        this.signupUserKey = in.readLong();
        this.name = in.readString();
        this.mobile = in.readString();
        // The cast is needed because readSerializable returns a Serializable. It holds because
        // only a BigDecimal or null was written at this position.
        this.almost = (BigDecimal) in.readSerializable();
        this.isOnlinePay = in.readInt();
        this.sex = in.readInt();
        this.groupIndex = in.readInt();
        this.sortIndex = in.readInt();
        this.subsidyPrice = (BigDecimal) in.readSerializable();
        this.money = (BigDecimal) in.readSerializable();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.signUpInfoKey = in.readLong();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.payMoney = (BigDecimal) in.readSerializable();
        long tmpPayTime = in.readLong();
        this.payTime = tmpPayTime == -1 ? null : new Date(tmpPayTime);
        this.state = in.readInt();
        this.stateShowString = in.readString();
        this.stateButtonString = in.readString();
        this.subState = in.readInt();
        this.accountState = in.readInt();
        this.canSignUpReason = in.readString();
        this.refoundReason = in.readString();
        this.accountUserKey = in.readLong();
        this.accountUserName = in.readString();
        this.matchKey = in.readLong();
        this.canMatch = in.readInt();
        this.userType = in.readInt();
        this.signupUserName = in.readString();
        long tmpAuditeDate = in.readLong();
        this.auditeDate = tmpAuditeDate == -1 ? null : new Date(tmpAuditeDate);
        this.showName = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a parceled instance and newArray to size arrays of
     * them; both only delegate.
     */
    public static final Creator<TeamActivitySignUp> CREATOR = new Creator<TeamActivitySignUp>() {
        @Override
        public TeamActivitySignUp createFromParcel(Parcel source) {
            return new TeamActivitySignUp(source);
        }

        @Override
        public TeamActivitySignUp[] newArray(int size) {
            return new TeamActivitySignUp[size];
        }
    };
}
