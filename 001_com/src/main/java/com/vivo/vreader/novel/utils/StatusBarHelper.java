/*
 * Finds the status bar height in pixels by reading the platform's internal status_bar_height
 * dimension through reflection, and gives 0 if any step fails. The two colour fields are white and
 * black with a zero alpha, so both are fully transparent.
 */
package com.vivo.vreader.novel.utils;

import android.content.Context;
import android.graphics.Color;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.ClassTag;
import com.vivo.vreader.common.utils.StatusBarUtils;

public class StatusBarHelper {

    // 透明白色
    public static int transparentWhite = Color.parseColor("#00ffffff");
    public static int transparentBlack = Color.parseColor("#00000000");

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            String tag = ClassTag.TAG;
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // The field is static, so the object passed to get is ignored.
            int heightResourceId = (Integer) c.getField("status_bar_height").get(c);
            height = context.getResources().getDimensionPixelSize(heightResourceId);
        } catch (Exception ex) {
            return height;
        }
        return height;
    }

    public static int getStatusBarHeightChecked(Context context, boolean darkTheme) {
        int statusBarHeight = 0;

        // A null context gives 0 without the reflection lookup.
        if (context == null) {
            return statusBarHeight;
        }

        GeneralUtils.isPortraitInPhysicalDisplay(context);
        AdSdkUtils.isEarDisplaySupported();
        statusBarHeight = StatusBarHelper.getStatusBarHeight(context);

        return statusBarHeight;
    }
}
