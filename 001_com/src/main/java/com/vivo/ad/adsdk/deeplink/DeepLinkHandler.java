package com.vivo.ad.adsdk.deeplink;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.adsdk.vivo.model.VivoAdModel;

/**
 * Deep-link contract for an ad; every call takes the VivoAdModel that the link belongs to.
 */
public interface DeepLinkHandler {
    boolean openDeepLink(Activity activity, String deepLinkUrl, int mDownloadType, 
                        String downloadUrl, String cachePath, VivoAdModel adModel, String mAdSource);
    boolean canOpenDeepLink(VivoAdModel mNativeAdInfo, Context context, 
                           int mDownloadType, int buttonType);
    boolean handleDeepLinkResult(VivoAdModel mNativeAdInfo, Context context, int resultCode);

    /** Opens the ad's deep link (adModel.deepLink) from the click area jumpType; true if opened. */
    boolean openDeepLink(VivoAdModel adModel, Context context, int openFrom, int jumpType);

    /** Opens the ad's quick-app link (adModel.quickLink); true if opened. */
    boolean openQuickLink(VivoAdModel adModel, Context context, int openFrom);
}
