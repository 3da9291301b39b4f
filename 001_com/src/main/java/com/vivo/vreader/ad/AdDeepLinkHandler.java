/*
 * Ad links open along two paths, and each returns whether something was started. An ad model's
 * deep link is checked, packed into a DeepLinkInfo and handed to the app's intercept flow. Quick
 * links and plain link strings go through startView, which fires a view intent. canOpenDeepLink
 * does not just test the link: it runs the same open as the four-argument openDeepLink, so calling
 * it starts the target.
 */
package com.vivo.vreader.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.adsdk.deeplink.DeepLinkHandler;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.ad.DeepLinkInfo;

/**
 * The app's deep-link handler for ad SDK clicks: ad deep links go through the app's intercept
 * flow (NovelUtils.openAdDeepLink), quick-app links and non-web links from the ad detail page are
 * opened with a view intent.
 */
public class AdDeepLinkHandler implements DeepLinkHandler {
    private static final String TAG = "AdDeepLinkHandler";

    @Override
    public boolean openDeepLink(Activity activity, String deepLinkUrl, int mDownloadType, String downloadUrl,
                                String cachePath, VivoAdModel adModel, String mAdSource) {
        // Web links stay in the detail page's web view.
        if (TextUtils.isEmpty(deepLinkUrl) || deepLinkUrl.startsWith("http://") || deepLinkUrl.startsWith("https://")) {
            return false;
        }
        return startView(activity, deepLinkUrl);
    }

    @Override
    public boolean canOpenDeepLink(VivoAdModel mNativeAdInfo, Context context, int mDownloadType, int buttonType) {
        return openDeepLink(mNativeAdInfo, context, mDownloadType, buttonType);
    }

    @Override
    public boolean handleDeepLinkResult(VivoAdModel mNativeAdInfo, Context context, int resultCode) {
        // Only result code 1 counts as handled; every other code, 0 included, gives false.
        return resultCode == 1;
    }

    @Override
    public boolean openDeepLink(VivoAdModel adModel, Context context, int openFrom, int jumpType) {
        // Status 1 marks a usable link. Any other status, a missing link or an empty URL stops
        // here, before an activity is looked up.
        if (adModel == null || adModel.deepLink == null || adModel.deepLink.status != 1
                || TextUtils.isEmpty(adModel.deepLink.url)) {
            return false;
        }
        // The intercept flow needs an activity, so a non-activity context falls back to the SDK's
        // current activity; with none, nothing opens.
        Activity activity = context instanceof Activity ? (Activity) context : AdSdkUtils.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        DeepLinkInfo params = new DeepLinkInfo();
        params.adUuid = adModel.adUuid;
        params.positionId = adModel.positionId;
        params.token = adModel.token;
        // Without app info, appId here and the package below go on as empty strings rather than
        // null.
        params.appId = adModel.appInfo != null ? adModel.appInfo.id : "";
        params.sourceType = 1;
        params.reportFlag = "1";
        params.materialUuid = adModel.materialids;
        params.deeplinkUrl = adModel.deepLink.url;
        String pkg = adModel.appInfo != null ? adModel.appInfo.appPackage : "";
        AdLog.d(TAG, "openDeepLink from " + openFrom + " jumpType " + jumpType);
        return NovelUtils.openAdDeepLink(activity, adModel.deepLink.url, adModel.adUuid, pkg, openFrom, params);
    }

    @Override
    public boolean openQuickLink(VivoAdModel adModel, Context context, int openFrom) {
        if (adModel == null || adModel.quickLink == null || adModel.quickLink.status != 1
                || TextUtils.isEmpty(adModel.quickLink.url)) {
            return false;
        }
        return startView(context, adModel.quickLink.url);
    }

    private static boolean startView(Context context, String url) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; from an
        // activity, the target opens in that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            AdLog.w(TAG, "no activity for " + url);
            return false;
        }
    }
}
