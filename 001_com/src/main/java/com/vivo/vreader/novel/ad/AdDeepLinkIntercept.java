/*
 * Handles a deep-link launch for an ad. When the base interceptor launches the intent, the ad id
 * is attached, the activity is started from the core context, a success is reported and the
 * download-cache entry keyed by the link is dropped. When it is destroyed instead, a failure is
 * reported and the caller's shared flag is set.
 */
package com.vivo.vreader.novel.ad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui.DeeplinkInterceptor;
import com.vivo.vreader.novel.ad.activation.AdDownloadCache;

/**
 * 深度链接拦截器
 */
public class AdDeepLinkIntercept extends DeeplinkInterceptor {
    public final Activity activity;
    public final DeepLinkInfo adData;
    public final String deepLinkUrl;
    /**
     * One-element array shared with the creator so it can see that handling ended; it must be
     * non-null with length at least 1.
     */
    public final boolean[] handledFlag;


    public AdDeepLinkIntercept(Activity activity, DeepLinkInfo adData, String deepLinkUrl, boolean[] handledFlag) {
        this.activity = activity;
        this.adData = adData;
        this.deepLinkUrl = deepLinkUrl;
        this.handledFlag = handledFlag;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onDestroy() {
        NovelUtils.reportDeepLinkFail(3, adData, 1);
        handledFlag[0] = true;
    }

    @Override
    public boolean launchIntent(Intent intent, boolean isDeeplink) {
        if (adData != null) {
            intent.putExtra("id_vivo_ad", adData.adUuid);
            com.android.tools.r8.a_2.i(new StringBuilder().append("openAdDeepLink adid = "), adData.adUuid,
                    "NOVEL_AdDeepLinkUtils");
        }
        NovelUtils.startActivitySafely(AdSdkUtils.getCoreContext(), intent);

        NovelUtils.reportDeepLinkCashSuccess(adData, 1);
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            AdDownloadCache.InstanceHolder.instance.removeByPackage(deepLinkUrl);
        }
        return true;
    }
}
