/*
 * Pairs a picture URL with the key of the moment it belongs to, and parcels the pair in a fixed
 * order of key then URL.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态图片
 *
 */
public class MomentsPicBean implements Parcelable {
    
    /**
     * A boxed Long lets a picture have no key; writeValue then records null instead of a number.
     */
    public Long momentsKey;

    public String picUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.momentsKey);
        dest.writeString(this.picUrl);
    }

    public MomentsPicBean() {
    }

    protected MomentsPicBean(Parcel in) {
        // The cast must match the Long that writeValue stored; a null written value reads back as
        // null.
        this.momentsKey = (Long) in.readValue(Long.class.getClassLoader());
        this.picUrl = in.readString();
    }

    public static final Parcelable.Creator<MomentsPicBean> CREATOR = new Parcelable.Creator<MomentsPicBean>() {
        @Override
        public MomentsPicBean createFromParcel(Parcel source) {
            return new MomentsPicBean(source);
        }

        @Override
        public MomentsPicBean[] newArray(int size) {
            return new MomentsPicBean[size];
        }
    };
}
