/*
 * Measures and truncates text by a display width in which ASCII characters count half and other
 * characters count one. length gives the rounded-up width, and getSubString keeps the leading
 * characters whose width fits the limit.
 */
package com.vivo.adsdk.common.util;

import android.text.TextUtils;

/**
 * 从首位截取指定长度的字符串
 */
public class SubString {

    private static boolean isLetter(char c) {
        int k = 0x80;
        // Integer division by 0x80 is zero only for chars below 128, so the result is true exactly
        // for ASCII characters.
        return c / k == 0 ? true : false;
    }

    /**
     * 取得字符串的长度，如果有中文，则每个中文字符计为1位
     *
     * @param value 指定的字符串
     * @return 字符串的长度
     */
    public static double length(String value) {
        if (value == null) {
            return 0;
        }
        double valueLength = 0;
        // 获取字符串的长度，如果有中文，则每个中文字符计为1位
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (isLetter(chars[i])) {
                valueLength += 0.5;
            } else {
                valueLength += 1;
            }
        }
        // Half widths are rounded up; for example, three ASCII letters sum to 1.5 and are reported
        // as 2.0.
        return Math.ceil(valueLength);
    }

    private static final String ENCODE = "UTF-8";

    /**
     * 从首位截取指定的字符串
     *
     * @param value  指定的字符串
     * @param length 截取的长度
     * @return 解析过后的字符串
     */
    public static String getSubString(String value, int length) {
        try {
            // A null or empty value, or a limit below 1, yields an empty string.
            if (TextUtils.isEmpty(value) || length < 1) {
                return "";
            }
            double valueLength = 0;
            // When the limit exceeds the rounded width, the whole string fits and is returned
            // unchanged.
            if (length > length(value)) {
                return value;
            }

            StringBuffer buffer = new StringBuffer();
            // 获取字符串的长度，如果有中文，则每个中文字符计为1位
            for (char c : value.toCharArray()) {
                // 获取一个字符,UTF8下 U+0800 ~ U+FFFF == 3 bytes
                String temp = String.valueOf(c);
                // UTF-8编码
                int tempLength = temp.getBytes(ENCODE).length;

                float num = tempLength == 3 ? 1 : 0.5f; //中文字符占一个字符， 字母占半个字符长度

                // Stops at the first character that would exceed the limit. With limit 2 and
                // "abcde", the running widths are 0.5, 1, 1.5 and 2, then 2.5 for "e" fails, so
                // the result is "abcd".
                if (valueLength + num <= length) {
                    buffer.append(c);
                    valueLength += num;
                } else {
                    break;
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On an encoding exception, falls back to a plain character-count cut of the first
            // length chars.
            return value.length() > length ? value.substring(0, length) : value;
        }
    }
}
