/*
 * Holds industry records as Parcelable beans so they can be passed between Android components, and
 * parses a server JSON reply into a list of them. parse reads the array under the key "-1" and
 * hands it to JsonUtils.getBean to build an ArrayList of IndustryBean.
 */
package com.dalmeno.golf.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行业选择
 */

public class IndustryChooseWrapper {

    /**
     * 行业
     */

    public static class IndustryBean implements Parcelable{
        public String desc;//描述
        public String name;//行业名称

        public int nodeId;//点的唯一标识
        public String parentKey;

        public int rsyncFlag;//同步标识标识1：同步，0：未同步
        public int showNodes;//子节点数量
        public int syncFlag;//点同步标识标识1：同步，0：未同步
        public String timeKey;//公司表主键

        public String ts;//时间戳



        public IndustryBean() {
        }

        /**
         * Reads fields in exactly the order and types writeToParcel writes them; adding or
         * reordering a field in one method without the other shifts every later value.
         */
        protected IndustryBean(Parcel in) {
            desc = in.readString();
            name = in.readString();
            nodeId = in.readInt();
            parentKey = in.readString();
            rsyncFlag = in.readInt();
            showNodes = in.readInt();
            syncFlag = in.readInt();
            timeKey = in.readString();
            ts = in.readString();
        }

        /**
         * 0 means the bean carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(desc);
            dest.writeString(name);
            dest.writeInt(nodeId);
            dest.writeString(parentKey);
            dest.writeInt(rsyncFlag);
            dest.writeInt(showNodes);
            dest.writeInt(syncFlag);
            dest.writeString(timeKey);
            dest.writeString(ts);
        }

        /**
         * Android looks up this static CREATOR by name to rebuild beans and arrays of beans from a
         * Parcel.
         */
        public static final Creator<IndustryBean> CREATOR = new Creator<IndustryBean>() {
            @Override
            public IndustryBean createFromParcel(Parcel source) {
                return new IndustryBean(source);
            }

            @Override
            public IndustryBean[] newArray(int size) {
                return new IndustryBean[size];
            }
        };
    }

    /**
     * jsonObject转成IndustryBean列表
     * @param response 服务器返回json字符串
     * @return 行业列表
     */
    public static List<IndustryBean> parse(String response){
        // null is returned for a null or empty response and whenever JSON parsing fails, so
        // callers must check for it rather than expect an empty list.
        List<IndustryBean> bean=null;
        if (TextUtils.isEmpty(response)) {
            return bean;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // JSONObject.get throws JSONException when the key "-1" is missing, which lands in the
            // catch and leaves bean null; the value is turned back into a string so
            // JsonUtils.getBean can parse it as a list.
            bean=JsonUtils.getBean(jsonObject.get("-1").toString(),ArrayList.class,IndustryBean.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }

}
