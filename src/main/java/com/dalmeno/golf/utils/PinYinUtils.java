/*
 * Reduces text to pinyin initials. Each non-ASCII character is encoded as GB2312, and the letter
 * is the one whose code range holds the two-byte value. ASCII passes through unchanged, and
 * anything else becomes '#'.
 */
package com.dalmeno.golf.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母，用于按拼音排序和分组。
 * 常用汉字（GB2312一级汉字，按拼音排列）由其编码区间得到首字母，其他汉字为"#"，字母和数字不变。
 */
public class PinYinUtils {

    /**
     * Range i runs from AREA_STARTS[i] up to, but not including, AREA_STARTS[i + 1] and maps to
     * LETTERS[i]. That is why this array has one more entry than LETTERS.
     */
    private static final int[] AREA_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
            'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * "张三abc" → "zsabc"
     */
    public static String getPingYin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            // Null input gives an empty string instead of throwing.
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Any char below 128 is kept as it is, so case, digits, spaces and punctuation all
            // survive.
            sb.append(c < 128 ? c : firstLetter(c));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            // Characters that GB2312 can't express in two bytes, or whose code falls outside every
            // range, become '#'.
            if (bytes.length == 2) {
                int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
                for (int i = 0; i < LETTERS.length; i++) {
                    if (code >= AREA_STARTS[i] && code < AREA_STARTS[i + 1]) {
                        return LETTERS[i];
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return '#';
    }
}
