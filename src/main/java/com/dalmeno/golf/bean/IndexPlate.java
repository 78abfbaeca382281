/*
 * Home-page block record that carries display settings plus a list of IndexPlateBody entries, and
 * can travel through an Android Parcel. writeToParcel writes the fields in one fixed order, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 * ts is sent as a millisecond long with -1 standing for null. The body list is written with
 * writeList, which can store its elements because IndexPlateBody is Serializable.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页板块
 */

public class IndexPlate implements Parcelable {
    /**
     * Values for the state field.
     */
    public static final int STATE_DISABLE = 0;
    public static final int STATE_ENABLE = 1;

    /**
     * Values for the layoutType field.
     */
    public static final int LAYOUT_TYPE_GRID = 0;
    public static final int LAYOUT_TYPE_LIST = 1;
    public static final int LAYOUT_TYPE_HORIZONTAL_SCROLL = 2;

    /**
     * Values for bodyLayoutType. Numbers 0 to 3 match IndexPlateBody's LAYOUT_TYPE constants of
     * the same names.
     */
    public static final int BODY_LAYOUT_TYPE_IMAGE = 0;
    public static final int BODY_LAYOUT_TYPE_GOODS = 1;
    public static final int BODY_LAYOUT_TYPE_TEAM = 2;
    public static final int BODY_LAYOUT_TYPE_BALL = 3;

    /** 逻辑主键 */
    public long timeKey;
    /** 时间戳 */
    public Date ts;

    /** 标题名称 */
    public String title;
    /** 图标 */
    public String iconImg;
    /** 颜色 */
    public String colorString;
    /** banner图片链接 */
    public String bannerImgURL;
    /** banner超链接 */
    public String bannerLink;
    /** moreLink */
    public String moreLink;

    /** 列表条目图片宽 */
    public int imgWidth;
    /** 列表条目图片高 */
    public int imgHeight;
    /** 状态 [0：失效，1：生效] */
    public int state;
    /** 布局类型：[0：网格布局，1：列表布局，2：横向滑动布局] */
    public int layoutType;
    /** 条目布局类型，详见BODY_LAYOUT_TYPE_XXX */
    public int bodyLayoutType;

    /** 板块条目 */
    public List<IndexPlateBody> bodyList;

    public IndexPlate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // A null ts is written as -1 and turned back into null on read.
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeString(this.title);
        dest.writeString(this.iconImg);
        dest.writeString(this.colorString);
        dest.writeString(this.bannerImgURL);
        dest.writeString(this.bannerLink);
        dest.writeString(this.moreLink);
        // state and layoutType are written before imgWidth and imgHeight, not in declaration
        // order. The constructor reads them in this same write order.
        dest.writeInt(this.state);
        dest.writeInt(this.layoutType);
        dest.writeInt(this.imgWidth);
        dest.writeInt(this.imgHeight);
        dest.writeInt(this.bodyLayoutType);
        // writeList records the list length first and then each element.
        dest.writeList(this.bodyList);
    }

    protected IndexPlate(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.title = in.readString();
        this.iconImg = in.readString();
        this.colorString = in.readString();
        this.bannerImgURL = in.readString();
        this.bannerLink = in.readString();
        this.moreLink = in.readString();
        this.state = in.readInt();
        this.layoutType = in.readInt();
        this.imgWidth = in.readInt();
        this.imgHeight = in.readInt();
        this.bodyLayoutType = in.readInt();
        // The list is created empty before readList fills it. A bodyList that was null when
        // written therefore comes back as an empty list rather than null.
        this.bodyList = new ArrayList<>();
        // The IndexPlateBody class loader lets readList resolve the serialized body elements.
        in.readList(this.bodyList, IndexPlateBody.class.getClassLoader());
    }

    /**
     * Creator that the framework uses to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<IndexPlate> CREATOR = new Creator<IndexPlate>() {
        @Override
        public IndexPlate createFromParcel(Parcel source) {
            return new IndexPlate(source);
        }

        @Override
        public IndexPlate[] newArray(int size) {
            return new IndexPlate[size];
        }
    };
}
