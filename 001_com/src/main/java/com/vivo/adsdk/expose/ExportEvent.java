/*
 * Reports that a delivered ad was consumed. The ad JSON is parsed with its scene and source, and
 * the report goes out only for ads that parse to a VivoAdTemplate.
 */
package com.vivo.adsdk.expose;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdReceivedReportUtils;
import com.vivo.adsdk.thread.AdSdkThreadPool;

/**
 * 上报广告被加载成功事件，标识对应数据被消费。
 *
 */
public class ExportEvent {

    /**
     * 上报广告被加载成功事件
     */
    public void reportAdReceivedEvent(String adInfo, int adSource, int adScene) {
        AdTemplateBase adTemplateBase = AdTemplateBase.parseFromJson(adInfo, adScene, adSource, AdSdk.getContext());
        // Other template types are dropped silently. A matching ad is reported on the caller's
        // thread first, and then AdReceivedRunnable is queued on the SDK thread pool.
        if (adTemplateBase instanceof VivoAdTemplate) {
            AdReceivedReportUtils.reportAdReceivedEvent((VivoAdTemplate) adTemplateBase);
            AdSdkThreadPool.runOnThreadRunnable(new AdReceivedRunnable(adTemplateBase));
        }
    }
}
