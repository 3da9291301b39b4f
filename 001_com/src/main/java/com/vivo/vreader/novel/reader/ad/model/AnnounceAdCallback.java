/*
 * Handles the outcome of one announce-ad load for an AnnounceAdModel. A failed load, a response
 * with no "ad_type_cpc" item, an unsupported file type or a hidden installed app all fall back to
 * the model's cached ads and then end the request. A usable ad is first wrapped in a
 * ReaderAdCache, stamped with the model's position and pushed to the front of its pool. It then
 * becomes the model's current ad. Every path ends in finishRequest, which notifies the pending
 * callback and clears the requesting flag.
 */
package com.vivo.vreader.novel.reader.ad.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.cache.AbstractAdCache;
import com.vivo.vreader.novel.ad.cache.ReaderAdCache;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;

import java.util.List;

public class AnnounceAdCallback implements AdListener {

    public final AnnounceAdModel model;

    public AnnounceAdCallback(AnnounceAdModel model) {
        this.model = model;
    }

    @Override
    public void onError() {
        VivoLog.info("NOVEL_AnnounceAdModel", "requestAd: onAdLoadFail");
        AnnounceAdModel.fillAdFromCache(model);
        AnnounceAdModel.finishRequest(model);
    }

    @Override
    public void onAdsLoaded(List<AdItem> list, int i) {
        VivoLog.info("NOVEL_AnnounceAdModel", "requestAd: onAdLoaded");
        // Only the first item whose adType is "ad_type_cpc" is used and other types are skipped,
        // so a null or empty list also leaves ad null.
        AdObject ad = null;
        if (!CommonUtils.isListEmpty(list)) {
            for (int index = 0; index < list.size(); index++) {
                if (TextUtils.equals(list.get(index).adType, "ad_type_cpc")) {
                    ad = list.get(index).adObject;
                    break;
                }
            }
        }
        // A response without a cpc item is handled exactly like a load failure.
        if (ad == null) {
            onError();
            return;
        }
        // 不支持的广告类型
        if (!ReaderAdUtils.isSupportedAdType(ad.fileFlag)) {
            AdReportWorker.getInstance().reportCheckAdFailed(ad, "1");
            AnnounceAdModel.fillAdFromCache(model);
            AnnounceAdModel.finishRequest(model);
            return;
        }
        //隐藏已安装广告
        AdObject.AppInfo2 appInfo = ad.appInfo;
        // The ad is hidden only when installedShow is 0 and the app is installed; any other
        // installedShow value keeps it even if installed.
        if (appInfo != null && appInfo.installedShow == 0 && appInfo.isInstalled) {
            VivoLog.info("NOVEL_AnnounceAdModel", "requestAd: HIDE_INSTALLED_AD");
            AdReportWorker.getInstance().reportCheckAdFailed(ad, "2");
            AnnounceAdModel.fillAdFromCache(model);
            AnnounceAdModel.finishRequest(model);
            return;
        }
        ReaderAdCache cache = new ReaderAdCache(ad);
        cache.readerType = model.adPosition;
        model.adCache.pushFront(cache);

        // Setting loadTime here starts the 18,000,000 ms window that getValidAd checks.
        model.ad = ad;
        model.loadTime = SystemClock.elapsedRealtime();
        AnnounceAdModel.finishRequest(model);
    }
}
