/*
 * Starts an ad's app download by opening the app store detail page for that app. It does this only
 * when the ad data carries a non-empty download URL and AdSdk reports a download proxy; otherwise
 * the call does nothing. The four-argument overload forwards to the five-argument one with a null
 * callback.
 */
package com.vivo.adsdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.vivo.VivoShopUtils;
import com.vivo.adsdk.vivo.model.AdDownloadInfo;
import com.vivo.adsdk.vivo.model.AppInfo;

public class AdDownloadManger {
    public static void startDownload(Context context, AdDownloadInfo adDownloadInfo, int adPosition, long arrivalTime) {
        startDownload(context, adDownloadInfo, adPosition, arrivalTime, null);
    }

    public static void startDownload(Context context, AdDownloadInfo adDownloadInfo, int adPosition, long arrivalTime, DownloadCallback downloadCallback) {
        // Null ad data, null app info, an empty download URL or a null proxy make the call return
        // silently. The proxy is only tested for presence here.
        if (adDownloadInfo != null && adDownloadInfo.mAppInfo != null) {
            if (!TextUtils.isEmpty(adDownloadInfo.mAppInfo.download_url) && AdSdk.getInstance().getDownloadProxy() != null) {
                AppInfo appInfo = adDownloadInfo.mAppInfo;
                String appId = appInfo.id;
                String packageName = appInfo.package_name;
                String encrypt = adDownloadInfo.encryptParam;
                String stParam = adDownloadInfo.mThirdStParam;
                // The logo flag is passed as the text "false", not as a boolean.
                String logoTurnTo = String.valueOf(false);

                // The download is handed off to the app store's detail page
                VivoShopUtils.jumpToAppStoreDetail(context, appId, packageName, encrypt, stParam, logoTurnTo);
            }
        }
    }

    /**
     * Callback for an appointment dialog being shown and then dismissed.
     */
    public interface DownloadCallback {
        void onAppointmentDialogShow();

        void onAppointmentDialogDismiss();
    }
}
