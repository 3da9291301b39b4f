/*
 * Keeps an ad's download button in step with the app's install and download state.
 * setButtonStateCommon resets the button and sets init state 1 if the package is installed.
 * Otherwise it looks up the app's current download; when one exists and its status is not 7, it
 * switches the parent view to its themed style. It then passes the model's parsed version code to
 * updateButtonStateCommon. That method compares the installed version with the code before sending
 * package, progress and status to the button.
 */
package com.vivo.adsdk.view.impl.smallvideo;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.adsdk.vivo.model.AppInfo;
import com.vivo.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.adsdk.vivo.model.VivoAdModel;

public class AppAdDispatchHelper {
    public static void setButtonStateCommon(BaseAppDownloadButton appBtn, VivoAdAppInfo appInfo, AdSmallVideoView parent, VivoAdModel model) {
        if (appBtn == null || appInfo == null) return;
        appBtn.reset();
        boolean isInstalled = AdSystemAppStatusManager.getInstance().isInstalled(appInfo.appPackage);
        if (isInstalled) {
            appBtn.setInitState(1);
            return;
        }
        AppInfo downloadApp = AdSdk.getInstance().getDownloadProxy().getDownloadingApp(appInfo.appPackage);
        // With no download found, or status 7, the button stays just reset and the themed style is
        // not applied.
        if (downloadApp == null || downloadApp.status == 7) {
            return;
        }

        parent.showStyleAInThemeColor();
        // Stays -1 when versionCode is not a number, for example "abc", and is passed on as -1.
        int versionCode = -1;
        try {
            versionCode = Integer.parseInt(model.appInfo.versionCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        updateButtonStateCommon(appBtn, downloadApp, versionCode);
    }

    public static void updateButtonStateCommon(BaseAppDownloadButton mAppBtn, AppInfo app, int versionCode) {
        if (mAppBtn == null || app == null) return;

        //1. 已安装版本高于待下载版本
        if (AdSystemAppStatusManager.getInstance().isInstalledAndOverTheVersion(app.package_name, versionCode)) {
            mAppBtn.setInitState(1);
            return;
        }

        // status 7 only updates the button when the package is installed
        if (7 == app.status) {
            boolean isInstalled = AdSystemAppStatusManager.getInstance().isInstalled(app.package_name);
            if (isInstalled) {
                mAppBtn.updateStateWithAppItem(app.package_name, app.progress, app.status);
            }
        } else {
            mAppBtn.updateStateWithAppItem(app.package_name, app.progress, app.status);
        }
    }

}
