/*
 * Sends one CPD card request per config in the given list for a bottom ad manager, each with its
 * own ad count, page number and group. Each request raises the manager's in-flight count, and both
 * of its callbacks lower it. On success, ads that can be downloaded for apps not yet installed are
 * queued per group, carrying the config's button title.
 */
package com.vivo.vreader.novel.reader.ad;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdListener;
import com.vivo.vreader.novel.reader.ad.model.CpdConfig;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BottomCpdRequestTask implements Runnable {
    public final BottomAdManager bottomManager;
    public final List cpdConfigs;
    public final boolean refresh;

    public BottomCpdRequestTask(BottomAdManager bottomManager, List cpdConfigs, boolean refresh) {
        this.bottomManager = bottomManager;
        this.cpdConfigs = cpdConfigs;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        VivoLog.info("NOVEL_BottomAdManager", "requestBottomCpdAd");
        // An empty config list sends no request.
        for (int i = 0; i < cpdConfigs.size(); i++) {
            CpdConfig config = (CpdConfig) cpdConfigs.get(i);
            // The page number wraps before use. With cpdAdTotalPage 3, successive requests send
            // pages 1, 2, 3, 1, because the reset happens only once the index exceeds the total.
            // The index lives on the manager, so it carries over across tasks.
            if (bottomManager.rotateIndex > AdConfigModel.getInstance(bottomManager.scene)
                    .cpdAdTotalPage) {
                bottomManager.rotateIndex = 1;
            }

            // Counted before the request starts; both callbacks decrement it.
            bottomManager.requestingCount++;
            NovelReaderUtils.requestCpdAd("0", bottomManager.scene,
                    refresh, new AdListener() {
                        @Override
                        public void onError() {
                            VivoLog.info("NOVEL_BottomAdManager",
                                    "requestBottomCpdAd: onAdLoadFail");
                            BottomAdManager.decrementRequesting(bottomManager);

                        }

                        @Override
                        public void onAdsLoaded(List<AdItem> adObjects, int group) {
                            BottomAdManager.decrementRequesting(bottomManager);
                            if (!CommonUtils.isListEmpty(adObjects)) {
                                // 请求到广告，放入缓存
                                for (AdItem item : adObjects) {
                                    // Only CPD items contribute, and their ads come from the
                                    // item's list of CPD objects rather than a single ad object.
                                    if (TextUtils.equals(item.adType, "ad_type_cpd")) {
                                        List<CpdAdObject> cpdAdObjects = item.cpdAdObjects;
                                        if (!GeneralUtils.isListNullOrEmpty(cpdAdObjects)) {
                                            for (CpdAdObject ad : cpdAdObjects) {
                                                // A CPD ad is kept only when it has a download URL,
                                                // a nonempty package name, and a package that the
                                                // app status manager reports as not installed.
                                                if (ad.downloadUrl != null
                                                        && !TextUtils.isEmpty(ad.packageName)
                                                        && !AppStatusManager
                                                        .INSTANCE.isInstalled(ad.packageName)) {
                                                    // 缓存广告
                                                    ConcurrentLinkedQueue<CpdAdObject>
                                                            adObjectQueue = bottomManager.cpdQueues
                                                            .get(group);
                                                    if (adObjectQueue == null) {
                                                        adObjectQueue = new ConcurrentLinkedQueue<>();
                                                        bottomManager.cpdQueues.put(group,
                                                                adObjectQueue);
                                                    }
                                                    // config is captured from the loop iteration that
                                                    // sent this request, so the title comes from the
                                                    // same config whose number and group were sent.
                                                    ad.buttonTitle = config.getButtonTitle();
                                                    adObjectQueue.offer(ad);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    },
                    config.getNumber(), bottomManager.rotateIndex,
                    config.getGroup());
            // Advanced right after each request is issued, so the next config asks for the next
            // page.
            bottomManager.rotateIndex++;
        }
    }
}
