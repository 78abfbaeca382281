/*
 * Home-page live-score match record that can be passed through an Android Parcel. writeToParcel
 * writes the fields in declaration order. The protected Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Both Date fields travel as millisecond longs, with
 * -1 standing for null.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 首页成绩直播实体对象
 */

public class IndexScoreDirectSeedingBean implements Parcelable {
    /**
     * Values for state: the match is in progress or finished.
     */
    public static final int STATE_PROCESS = 0;
    public static final int STATE_FINISH = 1;

    /** 逻辑主键 */
    public long timeKey;
    /** 时间戳 */
    public Date ts;
    /** 比赛名称 */
    public String title;
    /** 参与人数 */
    public int userSum;
    /** 比赛时间 */
    public Date beginTime;
    /** 球场名称 */
    public String ballName;
    /** 参与人员 */
    public String userNames;
    /** 状态 [0：进行中，1：结束] */
    public int state;

    public IndexScoreDirectSeedingBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // A null ts is written as -1 so that the reader can restore null.
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeString(this.title);
        dest.writeInt(this.userSum);
        // beginTime uses the same -1-for-null encoding as ts.
        dest.writeLong(this.beginTime != null ? this.beginTime.getTime() : -1);
        dest.writeString(this.ballName);
        dest.writeString(this.userNames);
        dest.writeInt(this.state);
    }

    /**
     * Must read exactly the types and order that writeToParcel wrote. A mismatch misaligns every
     * later field.
     */
    protected IndexScoreDirectSeedingBean(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.title = in.readString();
        this.userSum = in.readInt();
        long tmpBeginTime = in.readLong();
        // Any value other than the -1 marker becomes a Date again.
        this.beginTime = tmpBeginTime == -1 ? null : new Date(tmpBeginTime);
        this.ballName = in.readString();
        this.userNames = in.readString();
        this.state = in.readInt();
    }

    /**
     * Creator that the framework uses to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<IndexScoreDirectSeedingBean> CREATOR = new Creator<IndexScoreDirectSeedingBean>() {
        @Override
        public IndexScoreDirectSeedingBean createFromParcel(Parcel source) {
            return new IndexScoreDirectSeedingBean(source);
        }

        @Override
        public IndexScoreDirectSeedingBean[] newArray(int size) {
            return new IndexScoreDirectSeedingBean[size];
        }
    };
}
