/*
 * Describes one area or hole of a course with numeric data and converts it to and from a Parcel:
 * hole count, par, and five tee distances as doubles. The writer and the protected Parcel
 * constructor share one field order, and a null ts travels as -1.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class BallParkOtherInfo implements Parcelable {
    /**
     * 主键
     */
    public long timeKey;

    /**
     * 创建时间
     */
    public Date ts;

    /**
     * 球场id
     */
    public long ballKey;

    /**
     * 区域场地名称
     */
    public String name;

    /**
     * 区域场地名称
     */
    public String area;
    /**
     * 洞数
     */
    public int theHole;
    /**
     * 运动量
     */
    public int par;

    /**
     * 黑标/米
     */
    public double black;

    /**
     * 金标/米
     */
    public double gold;

    /**
     * 蓝标/米
     */
    public double blue;

    /**
     * 白标/米
     */
    public double white;

    /**
     * 红标/米
     */
    public double red;

    /**
     * Parcel calls this to rebuild instances via the protected constructor and to allocate typed
     * arrays.
     */
    public static final Creator<BallParkOtherInfo> CREATOR = new Creator<BallParkOtherInfo>() {
        @Override
        public BallParkOtherInfo createFromParcel(Parcel source) {
            return new BallParkOtherInfo(source);
        }

        @Override
        public BallParkOtherInfo[] newArray(int size) {
            return new BallParkOtherInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // ts becomes epoch milliseconds, or -1 when null, and the reader maps -1 back to null.
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeLong(this.ballKey);
        dest.writeString(this.name);
        dest.writeString(this.area);
        dest.writeInt(this.theHole);
        dest.writeInt(this.par);
        // The five distances go out as doubles from black to red and must be read back in the same
        // order.
        dest.writeDouble(this.black);
        dest.writeDouble(this.gold);
        dest.writeDouble(this.blue);
        dest.writeDouble(this.white);
        dest.writeDouble(this.red);
    }

    /**
     * All numbers start at 0, and ts, name and area start at null.
     */
    public BallParkOtherInfo() {
    }

    protected BallParkOtherInfo(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.ballKey = in.readLong();
        this.name = in.readString();
        this.area = in.readString();
        this.theHole = in.readInt();
        this.par = in.readInt();
        this.black = in.readDouble();
        this.gold = in.readDouble();
        this.blue = in.readDouble();
        this.white = in.readDouble();
        this.red = in.readDouble();
    }
}
