/*
 * Helpers that scale video UI elements from a computed factor clamped to limits read from
 * resources, and that read and write one boolean guide flag through the SDK config under the key
 * KEY.
 */
package com.vivo.adsdk.video.player.utils;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.AdSdk;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.utils.DeviceInfo;

public class  VideoUtils {

    public static Float minScale;
    public static Float maxScale;

    public static float computeElementScale(View origin, int stdWidth, int stdHeight, int realHeight, int realWidth) {
        // Example: realHeight 1200, stdWidth 200 and a screen width of 1080 give 1001/1080 ≈
        // 0.927, before clamping.
        float scale = (realHeight - stdWidth + 1.0F) / DeviceInfo.instance.screenWidth;
        // The limits are read from resources once and cached in the static fields for all later
        // calls.
        if(minScale == null || maxScale == null) {
            minScale = origin.getResources().getFraction(R.fraction.min_video_ui_element_scale, 1, 1);
            maxScale = origin.getResources().getFraction(R.fraction.max_video_ui_element_scale, 1, 1);
        }

        if(scale < minScale) {
            scale = minScale;
        } else if(scale > maxScale) {
            scale = maxScale;
        }

        return scale;
    }

    public static void setViewScale(View origin, float scale) {
        origin.setScaleX(scale);
        origin.setScaleY(scale);
    }

    public static String KEY = "video_guide_value";

    /**
     * The context argument is not used; the value comes from the SDK config under KEY.
     */
    public static boolean getGuideValue( Context context) {
        return AdSdk.getInstance().getIConfig().getGuideValue(KEY);
    }

    public static void putGuideValue( Context context, boolean value) {
        AdSdk.getInstance().getIConfig().putGuideValue(KEY,value);
    }
}
