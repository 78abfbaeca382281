/*
 * Three-wheel year/month/day picker covering 1900 through 2099. The year and month wheels hold
 * fixed lists. The day wheel's list is rebuilt for the chosen year and month whenever either of
 * those wheels reports a selection, and the previous day index is kept. init selects today's date,
 * setDate moves all three wheels to a given Date, and getDate parses the selected strings back
 * into a Date.
 */
package com.dalmeno.golf.view.wheel;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalmeno.golf.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择控件
 */
public class DatePickView extends LinearLayout {

    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;

    public DatePickView(Context context) {
        super(context);
        this.init(context);
    }

    public DatePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DatePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_date_picker,this,true);
        yearView = (WheelView)this.findViewById(R.id.view_year);
        monthView = (WheelView)this.findViewById(R.id.view_month);
        dayView = (WheelView)this.findViewById(R.id.view_day);

        yearView.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(WheelAdapter wheelAdapter, int selectItem) {
                // Pairs the newly selected year with the month wheel's current value so the day
                // count fits; for example, February 2024 gives 29 days.
                String year = wheelAdapter.getDataAt(selectItem);
                String month = monthView.getWheelAdapter().getDataAt(monthView.getSelectItem());
                // The day index is saved before the adapter swap so the same day position is
                // selected again afterwards.
                int lastSelectItem = dayView.getSelectItem();
                dayView.setWheelAdapter(new DayAdapter(year,month));
                dayView.setSelectItem(lastSelectItem);
            }
        });
        monthView.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(WheelAdapter wheelAdapter, int selectItem) {
                String year = yearView.getWheelAdapter().getDataAt(yearView.getSelectItem());
                String month = wheelAdapter.getDataAt(selectItem);
                int lastSelectItem = dayView.getSelectItem();
                dayView.setWheelAdapter(new DayAdapter(year,month));
                dayView.setSelectItem(lastSelectItem);
            }
        });

        // dayView gets no adapter here; it gets one only from the year or month listener.
        yearView.setWheelAdapter(new YearAdapter());
        monthView.setWheelAdapter(new MonthAdapter());
        //获取当前年
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        // Year positions are offsets from 1900; for example, 2024 selects index 124.
        yearView.setSelectItem(curYear-1900);
        // Calendar.MONTH is zero-based, which matches the month list, where index 0 holds "1".
        monthView.setSelectItem(Calendar.getInstance().get(Calendar.MONTH));
        // Calendar.DATE is one-based, so day 15 maps to index 14.
        dayView.setSelectItem(Calendar.getInstance().get(Calendar.DATE)-1);
    }

    public void setDate(Date date){
        // A null date leaves all three wheels unchanged.
        if(date!=null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            // Uses the same offsets as init, so a year outside 1900 to 2099 gives an index outside
            // the year list.
            yearView.setSelectItem(year-1900);
            monthView.setSelectItem(month);
            dayView.setSelectItem(day-1);
        }

    }

    public Date getDate(){
        String year = yearView.getWheelAdapter().getDataAt(yearView.getSelectItem());
        String month = monthView.getWheelAdapter().getDataAt(monthView.getSelectItem());
        String day = dayView.getWheelAdapter().getDataAt(dayView.getSelectItem());
        // Pads single digits; for example, month "3" and day "7" with year 2024 become
        // "2024-03-07".
        if(month.length()==1){
            month = "0"+month;
        }
        if(day.length()==1){
            day = "0"+day;
        }
        Date date = null;
        try {
            // Parsed as midnight in the default time zone; if parsing fails, the stack trace is
            // printed and null is returned.
            date = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).parse(year+"-"+month+"-"+day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Day numbers from 1 to the month's length as strings, each shown with a fixed suffix label.
     */
    private static class DayAdapter implements WheelAdapter {

        private List<String> dayList;
        public DayAdapter(String yearString,String monthString) {
            dayList = new ArrayList<>();
            // The year and month strings come from the fixed adapters, which hold only digits, so
            // the parse succeeds for them.
            int year = Integer.valueOf(yearString);
            int month = Integer.valueOf(monthString);
            // February follows the Gregorian leap rule (divisible by 4 and not by 100, or
            // divisible by 400), so 2000 and 2024 get 29 days and 1900 gets 28; listed months get
            // 31 and all others keep 30.
            int maxDay = 30;
            if((year%100==0&&year%400==0||year%100!=0&&year%4==0)&&month==2){
                maxDay = 29;
            }else if(month==2){
                maxDay = 28;
            }else if(month==1||month==3||month==5||month==7||month==8||month==10||month==12){
                maxDay = 31;
            }
            for(int i=1;i<=maxDay;i++){
                dayList.add(i+"");
            }
        }

        @Override
        public int getCount() {
            return dayList.size();
        }

        @Override
        public String getDataAt(int position) {
            return dayList.get(position);
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "日";
        }
    }

    /**
     * Months "1" to "12", so a month's position is its number minus one.
     */
    private static class MonthAdapter implements WheelAdapter {
        private List<String> monthList;
        public MonthAdapter() {
            monthList = new ArrayList<>();
            for(int i=1;i<=12;i++){
                monthList.add(i+"");
            }
        }

        @Override
        public int getCount() {
            return monthList.size();
        }

        @Override
        public String getDataAt(int position) {
            return monthList.get(position);
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "月";
        }
    }

    /**
     * 200 years starting at 1900, so a year's position is the year minus 1900.
     */
    private static class YearAdapter implements WheelAdapter {
        private List<String> yearList;
        public YearAdapter() {
            yearList = new ArrayList<>();
            for(int i=0;i<200;i++){
                yearList.add((1900+i)+"");
            }
        }

        @Override
        public int getCount() {
            return yearList.size();
        }

        @Override
        public String getDataAt(int position) {
            return yearList.get(position);
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "年";
        }
    }
}
