/*
 * Date helpers fixed to the CHINA locale, covering pattern formatting, lenient parsing and weekday
 * names. They also normalise loose "y-M-d" and "H:m" strings before parsing a booking date and
 * time. Each call builds its own SimpleDateFormat, so no formatter state is shared between calls.
 */
package com.dalmeno.golf.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期相关工具类
 */
public class DateUtils {

    /**
     * 获得星期几
     */
    public static String getWeekOfDate(Date dt) {
        if (dt == null)
            return null;
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array; Wednesday gives 4 - 1 = 3, which is "周三".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    public static String formatYYYY_MM_DD(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String formatChinaStyle(Date date) {
        return format("yyyy年MM月dd日", date);
    }

    public static Date parseYYYY_MM_DD(String dateString) {
        return parse("yyyy-MM-dd", dateString);
    }

    public static String format(String format, Date date) {
        if (date == null)
            return null;
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * Never returns null: an empty string, or text that does not fit the pattern, yields the
     * current time instead.
     */
    public static Date parse(String format, String dateString) {
        Date date;
        if (TextUtils.isEmpty(dateString)) {
            date = new Date();
        } else {
            try {
                date = new SimpleDateFormat(format, Locale.CHINA).parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        }
        return date;
    }

    /**
     * 转换球场预约时间，输入的格式为 2016-8-6 16:20
     */
    public static Date parseBallParkBookingDate(String date, String time) {
        // Both parts are zero-padded first, so "2016-8-6" and "16:20" are parsed as "2016-08-06
        // 16:20".
        return parse("yyyy-MM-dd HH:mm", formatDateStringToYYYY_MM_DD(date) + " " + formatTimeStringToHH_MM(time));
    }

    /**
     * 格式化yyyy-MM-dd
     */
    public static String formatDateStringToYYYY_MM_DD(String dateStr) {
        // Expects three dash-separated integers, and throws on fewer parts or non-numeric text;
        // for example, "2016-8-6" becomes "2016-08-06".
        String[] dateItems = dateStr.split("-");
        int year = Integer.valueOf(dateItems[0]);
        int month = Integer.valueOf(dateItems[1]);
        int day = Integer.valueOf(dateItems[2]);

        StringBuilder newDateStr = new StringBuilder();
        newDateStr.append(year);
        newDateStr.append("-");
        if (month < 10)
            newDateStr.append("0");
        newDateStr.append(month);
        newDateStr.append("-");
        if (day < 10)
            newDateStr.append("0");
        newDateStr.append(day);
        return newDateStr.toString();
    }

    public static String formatTimeStringToHH_MM(String timeString) {
        // Uses the same scheme for hours and minutes, so "9:5" becomes "09:05". A missing minute
        // part or non-numeric text throws.
        String[] timeItems = timeString.split(":");
        int hour = Integer.valueOf(timeItems[0]);
        int minutes = Integer.valueOf(timeItems[1]);

        StringBuilder timeStr = new StringBuilder();
        if (hour < 10)
            timeStr.append("0");
        timeStr.append(hour);
        timeStr.append(":");
        if (minutes < 10)
            timeStr.append("0");
        timeStr.append(minutes);
        return timeStr.toString();
    }

    /**
     * 判断两个日期是不是同一天（仅仅考虑到年月日相等）
     */
    public static boolean isSameDay(Date fDate, Date sDate) {
        if (fDate == null || sDate == null)
            return false;
        // The comparison goes through the yyyy-MM-dd text, so any two times on the same calendar
        // day in the default time zone count as equal.
        return formatYYYY_MM_DD(fDate).equals(formatYYYY_MM_DD(sDate));
    }

}
