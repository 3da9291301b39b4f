/*
 * Runnable that requests ads for the reader announcement popup. It wraps the given model in an
 * AnnounceAdCallback and reads the announcement config from AdConfigModel. It then requests that
 * config's position ids with the fixed arguments "3", 1 and true. When the config or its ids are
 * missing, it reports an error through the same callback instead.
 */
package com.vivo.vreader.novel.reader.ad.model;

import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

public final class AnnouncePageAdTask implements Runnable {
    public final AnnounceAdModel callback;

    public AnnouncePageAdTask(AnnounceAdModel callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        AnnounceAdCallback listener = new AnnounceAdCallback(this.callback);
        ReaderAnnounceAdConfig config = AdConfigModel.getInstance(1).readerAnnounceConfig;
        if (config != null && !CollectionUtils.isEmpty(config.positionIds)) {
            NovelReaderUtils.requestPositionAds(config.positionIds, "3", 1, true, listener);
        } else {
            LogUtils.warn("NOVEL_AdModel", "requestAnnouncePageAd: id is null");
            listener.onError();
        }
    }
}
