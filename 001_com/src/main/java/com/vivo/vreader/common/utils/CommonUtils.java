package com.vivo.vreader.common.utils;

import java.util.List;

public class CommonUtils {
    public static long lastClickTime;

    public static boolean isListEmpty(List FL) {
        return FL == null || FL.size() <= 0;
    }

    /**
     * 是否为快速点击
     * */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean bResult = (time - lastClickTime) <= 500;  // 重复事件判断，时间间隔为500毫秒
        // The timestamp is updated on every call, so a steady run of taps each under 500 ms apart
        // all count as fast.
        lastClickTime = time;
        return bResult;
    }
}
