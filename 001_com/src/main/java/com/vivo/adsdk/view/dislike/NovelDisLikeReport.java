/*
 * Sends dislike-popup analytics. Each static method puts its arguments into a string map under
 * fixed keys and passes it, with a fixed event id, to onTraceDelayEvent on AdSdk's analytics util.
 * No method returns a value.
 */
package com.vivo.adsdk.view.dislike;

import com.android.tools.r8.a_2;
import com.vivo.adsdk.AdSdk;

import java.util.HashMap;
import java.util.Map;

public class NovelDisLikeReport {

    /**
     * 一级负反馈弹窗曝光
     */
    public static void reportPrimaryPopupExposure(boolean isInterstitialType, int dislikeType, String novelId) {
        Map<String, String> map = new HashMap<>();
        // The boolean goes in as "1" or "0" and dislikeType as its decimal string, while novelId
        // is stored under ad_position.
        map.put("is_Incentive_video", isInterstitialType ? "1" : "0");
        map.put("novel_type", String.valueOf(dislikeType));
        map.put("ad_position", novelId);
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent(
                "312|002|02|216", map);
    }

    /**
     * 一级负反馈弹窗按钮点击
     */
    public static void reportPrimaryPopupClick(String buttonName, String novelId, int dislikeType) {
        // Starts from the map that a_2.c returns for the button_name and ad_position pairs, then
        // adds novel_type.
        Map<String, String> map = a_2.c("button_name", buttonName, "ad_position", novelId);
        map.put("novel_type", String.valueOf(dislikeType));
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent(
                "312|002|01|216", map);
    }

    /**
     * 二级负反馈弹窗曝光
     */
    public static void reportSecondaryPopupExposure(int dislikeType, String popupSource) {
        Map<String, String> map = new HashMap<>();
        map.put("novel_type", String.valueOf(dislikeType));
        // popupSource goes in as given, null included, since HashMap accepts null values.
        map.put("popup_source", popupSource);
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent(
                "409|001|02|216", map);
    }

    /**
     * 二级负反馈点击“提交”按钮点击
     */
    public static void reportSubmitButtonClick(String selectStrategy, String selectIds,
                                               String selectWords, int dislikeType,
                                               String popupSource) {
        // The map keys differ from the parameter names: selectStrategy goes under contact,
        // selectIds under reason, and selectWords under type.
        Map<String, String> map = a_2.c("contact", selectStrategy, "reason", selectIds);
        map.put("type", selectWords);
        map.put("novel_type", String.valueOf(dislikeType));
        map.put("popup_source", popupSource);
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent(
                "409|002|01|216", map);
    }
}
