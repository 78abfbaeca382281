/*
 * Home-page team-activity record that can be passed through an Android Parcel. writeToParcel and
 * the protected Parcel constructor, reached through CREATOR, handle the fields in the same order.
 * Dates become millisecond longs with -1 for null, and the BigDecimal amount goes through Java
 * serialization.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 首页球队活动实体对象
 */

public class IndexTeamActivityBean implements Parcelable {
    /** 逻辑主键 */
    public long timeKey;
    /** 时间戳 */
    public Date ts;
    /** 页面展示标题 */
    public String title;
    /** 参与时间 */
    public Date beginTime;
    /** 球场名称 */
    public String ballName;
    /** 参与金额 */
    public BigDecimal money;
    /** 参与人数 */
    public int userSum;
    /** 状态 */
    public int state;
    /** 是否已报名 */
    public int hasSignup;

    public IndexTeamActivityBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // ts and beginTime are each written as millisecond longs, with -1 standing for null.
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeString(this.title);
        dest.writeLong(this.beginTime != null ? this.beginTime.getTime() : -1);
        dest.writeString(this.ballName);
        // BigDecimal is Serializable, so writeSerializable keeps the exact amount and scale. A
        // null money is read back as null.
        dest.writeSerializable(this.money);
        dest.writeInt(this.userSum);
        dest.writeInt(this.state);
        dest.writeInt(this.hasSignup);
    }

    protected IndexTeamActivityBean(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.title = in.readString();
        long tmpBeginTime = in.readLong();
        this.beginTime = tmpBeginTime == -1 ? null : new Date(tmpBeginTime);
        this.ballName = in.readString();
        // The cast is needed because readSerializable returns a plain Serializable.
        this.money = (BigDecimal) in.readSerializable();
        this.userSum = in.readInt();
        this.state = in.readInt();
        this.hasSignup = in.readInt();
    }

    /**
     * Creator that the framework uses to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<IndexTeamActivityBean> CREATOR = new Creator<IndexTeamActivityBean>() {
        @Override
        public IndexTeamActivityBean createFromParcel(Parcel source) {
            return new IndexTeamActivityBean(source);
        }

        @Override
        public IndexTeamActivityBean[] newArray(int size) {
            return new IndexTeamActivityBean[size];
        }
    };
}
