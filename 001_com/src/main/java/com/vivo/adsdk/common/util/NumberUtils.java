/*
 * Parses numbers from strings, logging failures and returning 0, so a caller cannot tell bad input
 * from a real zero.
 */
package com.vivo.adsdk.common.util;

import android.util.Log;

public class NumberUtils {

    public static final String TAG = "NumberUtils";

    /**
     * 返回一个字符串的float值，解析失败时返回0
     */
    public static float floatValue(String str) {
        float ret = 0;
        try {
            ret = Float.parseFloat(str);
        } catch (Exception e) {
            Log.e(TAG,"NumberUtils.floatValue: " + e.getMessage());
        }
        return ret;
    }


    /**
     * 返回一个字符串的int值，解析失败时返回0
     */
    public static int intValue(String str) {
        int ret = 0;
        try {
            // A null, empty or decimal string such as "12.5" throws here and yields 0.
            ret = Integer.parseInt(str);
        } catch (Exception e) {
            Log.e(TAG,"NumberUtils.intValue: " + e.getMessage());
        }
        return ret;
    }
}
