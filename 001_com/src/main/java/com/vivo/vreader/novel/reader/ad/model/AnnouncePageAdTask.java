package com.vivo.vreader.novel.reader.ad.model;

import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.novel.reader.ReaderAdLoader;

public final class AnnouncePageAdTask implements Runnable {
    public final AnnounceAdModel callback;

    public AnnouncePageAdTask(AnnounceAdModel callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The listener is built first so that the no-config path also reports through the same
        // callback.
        AnnounceAdRequestListener listener = new AnnounceAdRequestListener(this.callback);
        ReaderAnnounceAdConfig config = AdConfigManager.getInstance(1).readerAnnounceAdConfig;
        // A null config or empty positionIds fails at once through the listener instead of
        // starting a load.
        if (config != null && !CollectionUtils.isEmpty(config.positionIds)) {
            ReaderAdLoader.loadAds(config.positionIds, "3", 1, true, listener);
        } else {
            LogUtils.warn("NOVEL_AdModel", "requestAnnouncePageAd: id is null");
            listener.onRequestFailed();
        }
    }
}
