/*
 * Builds a grid adapter for one month whose items are the day numbers from 1 up to the month's
 * length. That length is worked out from the year and month given to the constructor.
 */
package com.dalmeno.golf.gui.booking.adapter;

import android.content.Context;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.BallDayPrice;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BookingDateWithPriceAdapter extends CommonAdapter<Integer> {

    private int year;

    private int month;

    public BookingDateWithPriceAdapter(List<BallDayPrice> dataList, Context context, int year,int month){
        super(null,context,R.layout.item_booking_date_price_detail);
        this.year = year;
        this.month = month;
        // Year and month must be assigned before this call because getDayOfMonth reads them. For
        // example, month 4 yields 30 items, numbered 1 to 30.
        int dayCount =getDayOfMonth();
        List<Integer> bodyList = new ArrayList<>(dayCount);
        for (int i=0;i<dayCount;i++){
            bodyList.add(i+1);
        }
        setDataList(bodyList);
    }

    @Override
    public void convert(ViewHolder holder, Integer date) {
        holder.setText(R.id.day,String.valueOf(date));
    }

    /**
     * 获得该月的天数
     */
    //闰年的2月份有29天
    private int getDayOfMonth(){
        //是否为闰年
        if(month == 2){
             // A year is leap when divisible by 400, or by 4 but not by 100. A year divisible by
             // 100 but not 400 therefore gets 28.
             if(year%100 == 0 && year%400  ==0 || (year%4 == 0 && year%100!=0)){
                 return 29;
             }else return 28;
        }else if(month == 1 || month ==3 || month ==5  || month==7 || month==8 || month==10  || month==12){
            return 31;
        }else return 30;
    }
}
