/*
 * Wraps one skit feed item that is a stream ad, a Huoshan chapter or a recommended skit. The
 * constructor used sets viewType to 1, 2 or 3 and fills only the matching payload field, leaving
 * the others null.
 */
package com.vivo.vreader.skit.data;

import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.skit.huoshan.data.SkitChapterResult;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendBean;

/**
 * Description: 短剧数据类 三合一
 */
public class SkitData {
    /**
     * Selects which payload field is set; hasExposed, position and retryCount start at false, 0
     * and 0 in every constructor.
     */
    public int viewType;
    public boolean hasExposed;
    public int position;
    // 播放出错后已重试的次数
    public int retryCount;

    // 1.视频流广告
    public AdObject adObject;
    public AdVideoModel adVideoModel;
    public SkitData(AdObject adObject) {
        this.viewType = 1;
        this.adObject = adObject;
    }

    // 2.火山短剧
    public SkitChapterResult huoshanData;
    public SkitData(SkitChapterResult huoshanData) {
        this.viewType = 2;
        this.huoshanData = huoshanData;
    }

    // 3.推荐短剧
    public SkitRecommendBean recommendBean;
    public SkitData(SkitRecommendBean skitRecommendBean) {
        this.viewType = 3;
        this.recommendBean = skitRecommendBean;
    }

    @Override
    public String toString() {
        return "SkitData{" +
                "viewType=" + viewType +
                ", hasExposed=" + hasExposed +
                '}';
    }
}
