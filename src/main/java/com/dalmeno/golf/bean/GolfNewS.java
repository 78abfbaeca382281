/*
 * News-article record with public fields that can be passed between Android components through a
 * Parcel. writeToParcel flattens every field into the parcel in a fixed sequence. The protected
 * Parcel constructor, reached through CREATOR, reads them back in exactly that sequence, so the
 * two lists must be changed together. Both Date fields travel as millisecond longs, with -1
 * standing for null. Every other field is written as a string or an int.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class GolfNewS implements Parcelable {
    /**
     * Values for the state field.
     */
    public static final int STATE_DISABLE = 0;
    public static final int STATE_ENABLE = 1;

    /**
     * Values for the newType field.
     */
    public static final int NEW_TYPE_MATCH = 1; //比赛
    public static final int NEW_TYPE_BALL_SKILLS = 2;//球技
    public static final int NEW_TYPE_ACTIVITY = 3;//活动
    public static final int NEW_TYPE_VIDEO = 4;//视频

    /**
     * Values for the crawlerSource field.
     */
    public static final int CRAWLER_SINA = 0;
    public static final int CRAWLER_GOLF_ORG = 1;
    public static final int CRAWLER_SYSTEM = 2;

    /** 逻辑主键 */
    public long timeKey;
    /** 时间戳 */
    public Date ts;
    /** 文章ID */
    public String id;
    /** 文章标题 */
    public String title;
    /** 展示标题 */
    public String stitle;
    /** 文章图片链接 */
    public String url;
    /** 频道码，新闻专用 */
    public String baseType;
    /** 新闻ID,新闻专用 */
    public String newsId;
    /** PC端html5的访问地址，新闻专用 */
    public String pcUrl;
    /** 主文章类型 */
    public String mediaTypes;
    /** 创建时间 */
    public String cTime;
    /** 日期 */
    public Date cdateTime;
    /** 类型 */
    public String type;
    /** 新闻类型(比赛，球技,活动，视频...)详见NEW_TYPE_XXX */
    public int newType;
    /** 图片链接 */
    public String picURL;
    /** 文章来源 */
    public String source;
    /** 摘要 */
    public String summary;
    /** 排序 */
    public int sortIndex;
    /** 爬取新闻来源，详见CRAWLER_XXX */
    public int crawlerSource;
    /** body网页 */
    public String bodyHtml;

    /**
     * The video fields are parcelled like the other text fields, each as a nullable string.
     */
    public String videoURL;
    public String videoDuration;
    public String videoDescribe;
    public String firstPicURL;
    public String videoPlayTimes;

    /** 状态 */
    public int state;

    /**
     * No-argument constructor that leaves every field at its default so callers can fill the
     * fields in afterwards.
     */
    public GolfNewS() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // A null ts is written as -1. A real date of exactly -1 ms would therefore also be read
        // back as null.
        dest.writeLong(this.ts != null ? this.ts.getTime() : -1);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.stitle);
        dest.writeString(this.url);
        dest.writeString(this.baseType);
        dest.writeString(this.newsId);
        dest.writeString(this.pcUrl);
        dest.writeString(this.mediaTypes);
        dest.writeString(this.cTime);
        dest.writeLong(this.cdateTime != null ? this.cdateTime.getTime() : -1);
        dest.writeString(this.type);
        dest.writeInt(this.newType);
        dest.writeString(this.picURL);
        dest.writeString(this.source);
        dest.writeString(this.summary);
        dest.writeInt(this.sortIndex);
        // bodyHtml is written before crawlerSource, which differs from the field declaration
        // order. What matters is that the reading constructor follows this same write order.
        dest.writeString(this.bodyHtml);
        dest.writeInt(this.crawlerSource);
        dest.writeString(this.videoURL);
        dest.writeString(this.videoDuration);
        dest.writeString(this.videoDescribe);
        dest.writeString(this.firstPicURL);
        dest.writeString(this.videoPlayTimes);
        dest.writeInt(this.state);
    }

    /**
     * Reads the fields in exactly the order and types that writeToParcel wrote them. Any mismatch
     * shifts every later read onto the wrong bytes.
     */
    protected GolfNewS(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        // Turns the -1 marker back into null and any other value into a Date.
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.id = in.readString();
        this.title = in.readString();
        this.stitle = in.readString();
        this.url = in.readString();
        this.baseType = in.readString();
        this.newsId = in.readString();
        this.pcUrl = in.readString();
        this.mediaTypes = in.readString();
        this.cTime = in.readString();
        long tmpCdateTime = in.readLong();
        // cdateTime uses the same -1-for-null encoding as ts.
        this.cdateTime = tmpCdateTime == -1 ? null : new Date(tmpCdateTime);
        this.type = in.readString();
        this.newType = in.readInt();
        this.picURL = in.readString();
        this.source = in.readString();
        this.summary = in.readString();
        this.sortIndex = in.readInt();
        this.bodyHtml = in.readString();
        this.crawlerSource = in.readInt();
        this.videoURL = in.readString();
        this.videoDuration = in.readString();
        this.videoDescribe = in.readString();
        this.firstPicURL = in.readString();
        this.videoPlayTimes = in.readString();
        this.state = in.readInt();
    }

    /**
     * Creator that the Android framework uses to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<GolfNewS> CREATOR = new Creator<GolfNewS>() {
        @Override
        public GolfNewS createFromParcel(Parcel source) {
            return new GolfNewS(source);
        }

        @Override
        public GolfNewS[] newArray(int size) {
            return new GolfNewS[size];
        }
    };
}
