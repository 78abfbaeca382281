/*
 * Describes one advertisement (position, title, image and link strings, type, content, font color,
 * creation and commit times, keywords) and converts it to and from a Parcel. Both Date fields use
 * -1 to stand for null. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Advertisement implements Parcelable {
    /**
     * 新增ios上传数据
     */
    public static final int NEW_POS_INDEX = 0;
    /**
     * 新增安卓上传数据
     */
    public static final int NEW_POS_TEAM_INDEX = 1;
    /**
     * 主键
     */
    public long timeKey;

    /**
     * 创建时间
     */
    public Date ts;

    /**
     * 广告位置  0 首页  1主页
     */
    public int nPos;

    /**
     * 广告主题
     */
    public String title;

    /**
     * 图片地址
     */
    public String imgaddr;

    /**
     * 地址
     */
    public String linkaddr;

    /**
     * 类型
     */
    public int nType;

    /**
     * 联系内容
     */
    public String content;
    /**
     * 字体颜色
     */

    public int fontColor;
    /**
     * 提交时间
     */
    public Date commitData;

    /**
     * 关键字
     */
    public String keywords;

    /**
     * Leaves every field at its default: 0 for numbers and null for strings and dates.
     */
    public Advertisement() {
    }

    /**
     * Parcel uses this creator to rebuild instances through the protected Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel source) {
            return new Advertisement(source);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeInt(this.nPos);
        dest.writeString(this.title);
        dest.writeString(this.imgaddr);
        dest.writeString(this.linkaddr);
        dest.writeInt(this.nType);
        dest.writeString(this.content);
        dest.writeInt(this.fontColor);
        // commitData follows the same -1-for-null rule as ts, just placed later in the stream.
        dest.writeLong(this.commitData != null ? this.commitData.getTime() : -1);
        dest.writeString(this.keywords);
    }

    protected Advertisement(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.nPos = in.readInt();
        this.title = in.readString();
        this.imgaddr = in.readString();
        this.linkaddr = in.readString();
        this.nType = in.readInt();
        this.content = in.readString();
        this.fontColor = in.readInt();
        // Reading commitData here relies on the earlier reads having consumed exactly the values
        // written before it. Inserting a field on only one side shifts every later value.
        long tmpCommitData = in.readLong();
        this.commitData = tmpCommitData == -1 ? null : new Date(tmpCommitData);
        this.keywords = in.readString();
    }
}
