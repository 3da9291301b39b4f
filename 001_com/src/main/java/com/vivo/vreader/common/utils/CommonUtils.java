/*
 * Static helpers for empty-list checks and click debouncing. The remaining methods mostly forward
 * their arguments unchanged to NovelUtils, so callers can use these names while the work stays
 * there. The click check keeps its only state in the shared lastClickTime field.
 */
package com.vivo.vreader.common.utils;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.ad.activation.config.NovelCloudConfig;

import java.util.List;
import java.util.Map;

import org.apache.weex.bridge.JSCallback;

public class CommonUtils {
    /**
     * Time in ms of the previous isFastClick call, shared by every caller; it starts at 0, so the
     * first call is never fast.
     */
    public static long lastClickTime;

    /**
     * True for null or for a list of size zero.
     */
    public static boolean isListEmpty(List FL) {
        return FL == null || FL.size() <= 0;
    }

    /**
     * 是否为快速点击
     * */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The bound is inclusive: a gap of exactly 500 ms still counts as fast.
        boolean bResult = (time - lastClickTime) <= 500;  // 重复事件判断，时间间隔为500毫秒
        // Stored on every call, even a rejected one, so taps at 1000, 1400 and 1800 ms make the
        // second and third fast, since each is 400 ms after the one before.
        lastClickTime = time;
        return bResult;
    }

    // The members below are the same things as those of NovelUtils; callers name them here.
    public static boolean isEmpty(List list) {
        // Goes to isListEmpty in this class, not to NovelUtils, so null also counts as empty.
        return isListEmpty(list);
    }

    public static Fragment getTopNovelFragment(FragmentActivity fragmentActivity) {
        return NovelUtils.getTopNovelFragment(fragmentActivity);
    }

    public static String getLocaleString(Context context, String separator) {
        // Forwards to NovelUtils.getLocaleWithSeparator under a different name.
        return NovelUtils.getLocaleWithSeparator(context, separator);
    }

    public static int dpToPx(Context context, float dp) {
        return NovelUtils.dpToPx(context, dp);
    }

    public static void invokeCallback(Object value, JSCallback jsCallback, boolean keepAlive) {
        NovelUtils.invokeCallback(value, jsCallback, keepAlive);
    }

    public static void invokeCallbackWithMap(Map<String, Object> callbackMap, JSCallback jsCallback, boolean keepAlive) {
        NovelUtils.invokeCallbackWithMap(callbackMap, jsCallback, keepAlive);
    }

    public static void bindDownloadButton(BaseAppDownloadButton button, AdObject.AppInfo2 appInfo) {
        // Forwards to NovelUtils.initDownloadButtonState; only the name differs.
        NovelUtils.initDownloadButtonState(button, appInfo);
    }

    public static Map<String, String> buildAdRequestParams(String baseUrl, Map<String, String> extraParams) {
        return NovelUtils.buildAdRequestParams(baseUrl, extraParams);
    }

    public static String getReportKey(AdObject adObject, AdReportWorker.ReportAction action) {
        // Forwards to NovelUtils.buildAdActionKey; only the name differs.
        return NovelUtils.buildAdActionKey(adObject, action);
    }

    public static void notifyAppInstalled(int appId) {
        // Forwards to NovelUtils.reportInstallApp with the same app id.
        NovelUtils.reportInstallApp(appId);
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        return NovelUtils.parseIntOrDefault(str, defaultValue);
    }

    public static String removeSubstring(String inputStr, String targetStr) {
        return NovelUtils.removeSubstring(inputStr, targetStr);
    }

    public static void saveActivationConfig(NovelCloudConfig config) {
        NovelUtils.saveActivationConfig(config);
    }

    public static void saveDownloadJson(List<AdDownloadBean> beans) {
        NovelUtils.saveDownloadJson(beans);
    }

    public static void setPortraitOrientation(Context context) {
        NovelUtils.setPortraitOrientation(context);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return NovelUtils.startActivitySafely(context, intent);
    }
}
