/*
 * Two-wheel province and city picker fed from a JSON string. setData builds the province list and
 * an initial city list from the JSON. Selecting a province rebuilds the city wheel from the same
 * JSON, filtered by that province's name, and resets it to the first city. getProvince and getCity
 * read the currently selected names, or return null while a wheel has no adapter.
 */
package com.dalmeno.golf.view.wheel;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.ProvinceCityWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择控件
 */
public class CityPickView extends LinearLayout  {

    private WheelView provinceView;
    private WheelView cityView;
    /**
     * Saved by setData so the province listener can rebuild city lists later; it is null until
     * setData runs.
     */
    private String  json;

    public CityPickView(Context context) {
        super(context);
        this.init(context);
    }

    public CityPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CityPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_city_picker,this,true);
        provinceView = (WheelView)this.findViewById(R.id.view_province);
        cityView = (WheelView)this.findViewById(R.id.view_city);
        provinceView.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(WheelAdapter wheelAdapter, int selectItem) {
                String province = wheelAdapter.getDataAt(selectItem);
                // Each province selection builds a fresh city adapter from the JSON saved by
                // setData.
                cityView.setWheelAdapter(new CityAdapter(CityPickView.this.json,province));
                // Reset to the first city because the old index may be past the end of the new
                // list.
                cityView.setSelectItem(0);
            }
        });
    }

    public void setData(String json){
        this.json = json;
        provinceView.setWheelAdapter(new ProvinceAdapter(json));
        // The first city list is built for an empty province name; a later province selection
        // replaces it.
        cityView.setWheelAdapter(new CityAdapter(json, ""));
        provinceView.setSelectItem(0);
        cityView.setSelectItem(0);
    }

    public String getProvince(){
        return provinceView.getWheelAdapter()!=null?provinceView.getWheelAdapter().getDataAt(provinceView.getSelectItem()):null;
    }
    public String getCity(){
        return cityView.getWheelAdapter()!=null?cityView.getWheelAdapter().getDataAt(cityView.getSelectItem()):null;
    }


    /**
     * Lists province names from the JSON in the wrapper's order, with no extra label.
     */
    private static class ProvinceAdapter implements WheelAdapter {
        private List<ProvinceCityWrapper.ProvinceCityBean> mProvinceList;
        public ProvinceAdapter(String json) {
            mProvinceList = new ArrayList<>();
            // The empty ArrayList is replaced at once by the wrapper's list.
            mProvinceList = ProvinceCityWrapper.getProvinceList(json);
        }

        @Override
        public int getCount() {
            return mProvinceList.size();
        }

        @Override
        public String getDataAt(int position) {
            return mProvinceList.get(position).name;
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "";
        }
    }

    /**
     * Lists the city names of one province, with no extra label.
     */
    private static class CityAdapter implements WheelAdapter {

        private List<ProvinceCityWrapper.ProvinceCityBean> mCityList;
        public CityAdapter(String json,String province) {
            mCityList = new ArrayList<>();
            mCityList = ProvinceCityWrapper.getCityList(json,province);
        }

        @Override
        public int getCount() {
            return mCityList.size();
        }

        @Override
        public String getDataAt(int position) {
            // An index past the end falls back to the last city; for example, index 5 in a 3-city
            // list returns the third name, while an empty list makes get(-1) throw.
            if (position < mCityList.size()) {
                return mCityList.get(position).name;
            }
            return mCityList.get(mCityList.size()-1).name;
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "";
        }
    }

}
