/*
 * Serves one JavaScript-callable action to a web page that shows an app ad. The page must pass the
 * SDK's URL check, on its current or original URL, for this bridge name and method. The call then
 * reports an H5 click. If the ad's package is installed, it tries the ad deep link and falls back
 * to launching the package. Otherwise it opens the store detail page for the ad's app.
 */
package com.vivo.adsdk.vivo.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdReportManager;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.PackageUtils;
import com.vivo.adsdk.vivo.VivoShopUtils;
import com.vivo.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.adsdk.vivo.view.webview.IWebLoad;

public class AdDownloadJavaScript {

    public static final int SCENE_CUSTOM_H5 = 2;
    public static final String JS_NAME = "downloadAdScript";
    public static final String JS_METHOD = "streamDownloadApp";
    public static final String TAG = "AdDownloadJavaScript";
    public Context mContext;
    public VivoAdTemplate mTemplate;
    public VivoAdModel mItem;
    public IWebLoad mJsload;
    public String mDeepLinkUrl = "";

    /**
     * mItem stays null when the template is null. mDeepLinkUrl is used only for logging here, and
     * it becomes empty when the model has no deep link.
     */
    public AdDownloadJavaScript(Context context, VivoAdTemplate template, IWebLoad jsload) {
        mContext = context;
        mJsload = jsload;
        mTemplate = template;
        if (mTemplate != null) {
            mItem = mTemplate.getAdModel();
        }
        mDeepLinkUrl = (mItem != null && mItem.deepLink != null) ? mItem.deepLink.url : "";
    }

    /**
     * Returns true only when the ad model and loader both exist and either URL passes the check,
     * so code past this check in streamDownloadApp can use mItem and mJsload without null checks.
     */
    public boolean isSafeUrl() {
        if (mItem != null && mJsload != null
            && (AdSdk.getInstance().getUrlSafeCheck()
            .isSafeUrl(mJsload.getUrl(), JS_NAME, JS_METHOD)
            || AdSdk.getInstance().getUrlSafeCheck()
            .isSafeUrl(mJsload.getOriginUrl(), JS_NAME, JS_METHOD))) {
            return true;
        }
        if (mJsload != null) {
            LogUtils.e(TAG, "isUnSafeUrl =  url=" + mJsload.getUrl() + ",getOriginUrl=" + mJsload.getOriginUrl());
        }
        return false;
    }

    @JavascriptInterface
    public void streamDownloadApp() {
        LogUtils.i(TAG, "streamDowanloadApp ,mDeepLinkUrl =" + mDeepLinkUrl + ",mAdInfo=" + mItem);
        if (!isSafeUrl()) {
            return;
        }
        // Installed stays false when the model has no app info or an empty package name, which
        // sends the call to the store branch.
        boolean isInStalled = false;
        if (mItem != null && mItem.appInfo != null && !TextUtils.isEmpty(mItem.appInfo.appPackage)) {
            isInStalled = AdSystemAppStatusManager.getInstance().isInstalled(mItem.appInfo.appPackage);
        }
        if ((mTemplate != null) && isInStalled) {

            AdReportManager.reportH5ClickEvent(mTemplate, mJsload.getUrl(), isInStalled);

            // A deep link that the handler reports as opened ends the call; otherwise execution
            // falls through to launching the ad package directly.
            if (mTemplate.isSupportDeepLink()) {
                if (AdSdk.getInstance().getDeepLinkHandler().openAdDeepLink(mTemplate.getAdModel(), mContext, 4, 6)) {
                    return;
                }
            }
            if (!TextUtils.isEmpty(mTemplate.getAdPackage())) {
                try {
                    PackageUtils.launchApplication(mContext, mTemplate.getAdPackage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When the app is not installed, the click is still reported, with false, before
            // jumping to the store page.
            AdReportManager.reportH5ClickEvent(mTemplate, mJsload.getUrl(), isInStalled);
            if (mItem != null && mItem.appInfo != null) {
                VivoAdAppInfo info = mItem.appInfo;
                VivoShopUtils.jumpToAppStoreDetail(mContext, info.id, info.appPackage, info.encryptParam,
                    info.thirdStParam);
            }
        }


    }

}
