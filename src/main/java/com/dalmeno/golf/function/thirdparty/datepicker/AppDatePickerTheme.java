package com.dalmeno.golf.function.thirdparty.datepicker;

import android.content.Context;

import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;

import com.dalmeno.golf.R;

public class AppDatePickerTheme extends DPCNTheme {
    private Context context;

    public AppDatePickerTheme(Context context){
        this.context = context.getApplicationContext();
    }

    @Override
    public int colorTitleBG() {
        return context.getResources().getColor(R.color.app_green);
    }
}
