/*
 * Two-item wheel for picking sex that maps between UserLogin's sex constants and wheel positions.
 * setSex selects position 1 only for the female constant and position 0 for anything else. getSex
 * maps back by comparing the selected label with the second entry's text.
 */
package com.dalmeno.golf.view.wheel;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.UserLogin;

/**
 * 性别选择控件
 */
public class SexPickView extends LinearLayout {

    private WheelView wheelView;

    public SexPickView(Context context) {
        super(context);
        this.init(context);
    }

    public SexPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SexPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_sex_picker,this,true);
        wheelView = (WheelView)this.findViewById(R.id.wheelView);
        // The listener does nothing; getSex reads the selection only when it is called.
        wheelView.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(WheelAdapter wheelAdapter, int selectItem) {

            }
        });
        wheelView.setWheelAdapter(new SexAdapter());
    }

    public void setSex(int sex){
        if(sex== UserLogin.TYPE_FEMALE){
            wheelView.setSelectItem(1);
        }else {
            // Any value other than TYPE_FEMALE, including unknown ones, selects position 0.
            wheelView.setSelectItem(0);
        }
    }

    public int getSex(){
        // The mapping relies on the label text in SexAdapter; any label other than the second
        // entry yields TYPE_MALE.
        return wheelView.getWheelAdapter().getDataAt(wheelView.getSelectItem()).equals("女")? UserLogin.TYPE_FEMALE: UserLogin.TYPE_MALE;
    }



    private static class SexAdapter implements WheelAdapter {

        private String[] sexList;
        public SexAdapter() {
            // This order fixes the positions setSex relies on: index 0 is the first label and
            // index 1 the second.
            sexList = new String[]{"男","女"};
        }

        @Override
        public int getCount() {
            return sexList.length;
        }

        @Override
        public String getDataAt(int position) {
            return sexList[position];
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "";
        }
    }

}
