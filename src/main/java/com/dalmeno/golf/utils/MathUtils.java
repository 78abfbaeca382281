/*
 * Parses numeric strings without throwing, returning -1 for null, empty or unparsable input.
 */
package com.dalmeno.golf.utils;

import android.text.TextUtils;

/**
 * 数值相关工具
 */

public class MathUtils {

    /**
     * 安全的将字符串转成long
     * @param longString long型字符串
     * @return long值，转换失败则返回-1
     */
    public static Long safeParseLong(String longString){
        if(TextUtils.isEmpty(longString)) {
            // A result of -1 cannot be told apart from input that really reads -1.
            return (long)-1;
        }else{
            try {
                return Long.parseLong(longString);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return (long)-1;
        }
    }

    /**
     * 安全的将字符串转成int
     * @param intString int型字符串
     * @return int值，转换失败则返回-1
     */
    public static int safeParseInt(String intString){
        int value=-1;
        if(!TextUtils.isEmpty(intString)) {
            try {
                // A value beyond int range, such as 9999999999, fails here and yields -1.
                value=Integer.parseInt(intString);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return value;
    }

    /**
     * 安全的将字符串转成Double
     * @param doubleString double型字符串
     * @return double值，转换失败则返回-1.0
     */
    public static Double safeParseDouble(String doubleString){
        if(TextUtils.isEmpty(doubleString)){
            return (double)-1;
        }else{
            try {
                // Double.parseDouble also accepts forms such as NaN, Infinity and surrounding
                // whitespace, which come back as parsed values.
                return Double.parseDouble(doubleString);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return (double)-1;
        }
    }
}
