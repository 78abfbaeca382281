/*
 * A Parcelable value that carries an extra action for a web view screen. func picks the kind from
 * the FUNC_ constants, and the other fields carry share content or a news id. The fields are
 * written and read in one fixed order, so adding or moving a field means changing writeToParcel
 * and the Parcel constructor together.
 */
package com.dalmeno.golf.gui.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：额外功能
 */

public class ExtraFunc implements android.os.Parcelable {

    public static final int FUNC_SHARE = 1;
    public static final int FUNC_SHARE_GOLF_NEWS_ASYNC = 2; //从服务端获取内容进行分享的高尔夫新闻

    /**
     * Set only by a constructor; it has no setter.
     */
    private int func;
    private String shareTitle;
    private String shareDescribe;
    private String shareImageURL;
    private String shareTargetURL;
    private String golfNewsId;

    public ExtraFunc(int func) {
        this.func = func;
    }

    public int getFunc() {
        return func;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescribe() {
        return shareDescribe;
    }

    public void setShareDescribe(String shareDescribe) {
        this.shareDescribe = shareDescribe;
    }

    public String getShareImageURL() {
        return shareImageURL;
    }

    public void setShareImageURL(String shareImageURL) {
        this.shareImageURL = shareImageURL;
    }

    public String getShareTargetURL() {
        return shareTargetURL;
    }

    public void setShareTargetURL(String shareTargetURL) {
        this.shareTargetURL = shareTargetURL;
    }

    public String getGolfNewsId() {
        return golfNewsId;
    }

    public void setGolfNewsId(String golfNewsId) {
        this.golfNewsId = golfNewsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor. golfNewsId comes second here,
        // even though it is declared last.
        dest.writeInt(this.func);
        dest.writeString(this.golfNewsId);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDescribe);
        dest.writeString(this.shareImageURL);
        dest.writeString(this.shareTargetURL);
    }

    protected ExtraFunc(Parcel in) {
        this.func = in.readInt();
        this.golfNewsId = in.readString();
        this.shareTitle = in.readString();
        this.shareDescribe = in.readString();
        this.shareImageURL = in.readString();
        this.shareTargetURL = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, for example when one is passed as an
     * Intent extra.
     */
    public static final Creator<ExtraFunc> CREATOR = new Creator<ExtraFunc>() {
        @Override
        public ExtraFunc createFromParcel(Parcel source) {
            return new ExtraFunc(source);
        }

        @Override
        public ExtraFunc[] newArray(int size) {
            return new ExtraFunc[size];
        }
    };
}
