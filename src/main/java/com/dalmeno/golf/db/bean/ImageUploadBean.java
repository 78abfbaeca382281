/*
 * Holds one image upload task as mapped from an upload_image row, and is Parcelable so it can be
 * passed between Android components. Only id, imagePaths, state and url travel through the parcel.
 * notifyContent, notifyTitle and nType come back as null or 0 after unparcelling.
 */
package com.dalmeno.golf.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageUploadBean implements Parcelable{

    public static final Creator<ImageUploadBean> CREATOR = new Creator<ImageUploadBean>() {
        @Override
        public ImageUploadBean createFromParcel(Parcel in) {
            return new ImageUploadBean(in);
        }

        @Override
        public ImageUploadBean[] newArray(int size) {
            return new ImageUploadBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, imagePaths, state, url must match the read order in the Parcel
        // constructor, or the fields come back shifted.
        dest.writeInt(this.id);
        dest.writeString(this.imagePaths);
        dest.writeInt(this.state);
        dest.writeString(this.url);
    }

    public ImageUploadBean() {
    }

    protected ImageUploadBean(Parcel in) {
        this.id = in.readInt();
        this.imagePaths = in.readString();
        this.state = in.readInt();
        this.url = in.readString();
    }

    public  String                      notifyContent;        //备注内容
    public  String                      notifyTitle;          //通知标题
    public  int                         state;                //上传状态
    public  String                      url;                  //上传地址
    /**
     * Holds several paths in one string; UploadImageDao.toPathArray splits it on commas.
     */
    public  String                      imagePaths;           //文件地址
    public  int                         id;                   //主键ID
    public int nType;

}
