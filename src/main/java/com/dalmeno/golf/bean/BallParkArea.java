/*
 * Describes one area of a course and converts it to and from a Parcel: owning course key, names,
 * hole, par and the distance for each tee. Par and every tee distance are kept as strings, so no
 * numeric parsing or validation happens here. state is the only int besides the two long keys.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BallParkArea implements Parcelable {

    /**
     * 状态 1 有效
     */
    public final static int STATE_ENABLE = 1;

    /**
     * Zero counterpart to STATE_ENABLE. state is a plain int and accepts other values too.
     */
    public final static int STATE_DISABLE = 0;

    /**
     * 主键
     */
    public long timeKey;

    /**
     * 球场id
     */
    public long ballKey;

    /**
     * 场区名字
     */
    public String name;

    /**
     * 场区简单描述
     */
    public String area;

    /**
     * 洞口
     */
    public String holeName;

    /**
     * 洞口par
     */
    public String poles;

    /**
     * 黑标（洞口）距离
     */
    public String blacks;

    /**
     * 金标（洞口）距离
     */
    public String golds;

    /**
     * 蓝标（洞口）距离
     */
    public String blues;

    /**
     * 白标（洞口）距离
     */
    public String whites;

    /**
     * 红标（洞口）距离
     */
    public String reds;

    /**
     * 状态
     */
    public int state;

    /**
     * Used by Parcel to rebuild areas through the protected constructor and to size typed arrays.
     */
    public static final Creator<BallParkArea> CREATOR = new Creator<BallParkArea>() {
        @Override
        public BallParkArea createFromParcel(Parcel source) {
            return new BallParkArea(source);
        }

        @Override
        public BallParkArea[] newArray(int size) {
            return new BallParkArea[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the two keys, then the nine strings, then state; the Parcel constructor
        // reads in the same order.
        dest.writeLong(this.timeKey);
        dest.writeLong(this.ballKey);
        dest.writeString(this.name);
        dest.writeString(this.area);
        dest.writeString(this.holeName);
        dest.writeString(this.poles);
        dest.writeString(this.blacks);
        dest.writeString(this.golds);
        dest.writeString(this.blues);
        dest.writeString(this.whites);
        dest.writeString(this.reds);
        dest.writeInt(this.state);
    }

    public BallParkArea() {
    }

    protected BallParkArea(Parcel in) {
        this.timeKey = in.readLong();
        this.ballKey = in.readLong();
        this.name = in.readString();
        this.area = in.readString();
        this.holeName = in.readString();
        this.poles = in.readString();
        this.blacks = in.readString();
        this.golds = in.readString();
        this.blues = in.readString();
        this.whites = in.readString();
        this.reds = in.readString();
        // state is read last because it was written last.
        this.state = in.readInt();
    }
}
