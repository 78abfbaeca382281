/*
 * Reads province and city lists out of one JSON object whose keys are time keys written as
 * strings. Provinces sit under one fixed key, and a province's timeKey is the key of its cities.
 * getCityList therefore finds the province first and then reads the list stored under that
 * province's key. Both lookups return null for empty input or a failed JSON lookup, and
 * ProvinceCityBean is the Parcelable item used for both levels.
 */
package com.dalmeno.golf.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceCityWrapper {

    /**
     * A missing fixed key makes get throw JSONException, which is caught, and null is returned
     * because list was never assigned.
     */
    public static List<ProvinceCityBean> getProvinceList(String jsonValue) {
        List<ProvinceCityBean> list = null;
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonValue);
            list = JsonUtils.getBean(jsonObject.get("5203335563984").toString(), ArrayList.class, ProvinceCityBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<ProvinceCityBean> getCityList(String jsonValue, String province) {
        List<ProvinceCityBean> list = null;
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonValue);
            List<ProvinceCityBean> provinceList = JsonUtils.getBean(jsonObject.get("5203335563984").toString(), ArrayList.class, ProvinceCityBean.class);

            // Stays -1 when no province matches, so the lookup below then uses key "-1"; that
            // throws JSONException unless the object has such a key, and the method then returns
            // null.
            long parentTimeKey = -1;
            for (int i = 0; i < provinceList.size(); i++) {
                // Uses a substring match and takes the first hit. An empty province string matches
                // the first entry, and a short name matches the first province whose name contains
                // it.
                if (provinceList.get(i).name.contains(province)) {
                    parentTimeKey = provinceList.get(i).timeKey;
                    break;
                }
            }
            list = JsonUtils.getBean(jsonObject.get("" + parentTimeKey).toString(), ArrayList.class, ProvinceCityBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 省 市
     */
    public static class ProvinceCityBean implements Parcelable{
        public int delFlag;
        public String name;
        public long timeKey;
        public int ts;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.delFlag);
            dest.writeString(this.name);
            dest.writeLong(this.timeKey);
            dest.writeInt(this.ts);
        }

        public ProvinceCityBean() {
        }

        /**
         * Reads the four fields back in the order writeToParcel writes them.
         */
        protected ProvinceCityBean(Parcel in) {
            this.delFlag = in.readInt();
            this.name = in.readString();
            this.timeKey = in.readLong();
            this.ts = in.readInt();
        }

        public static final Creator<ProvinceCityBean> CREATOR = new Creator<ProvinceCityBean>() {
            @Override
            public ProvinceCityBean createFromParcel(Parcel source) {
                return new ProvinceCityBean(source);
            }

            @Override
            public ProvinceCityBean[] newArray(int size) {
                return new ProvinceCityBean[size];
            }
        };
    }

}
