package com.vivo.playengine.preload;

import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.base.BBKLog;

/**
 * Runs on the main thread after a preload finished: re-reports high water only if the finished
 * url is still the one playing.
 */
public final class FinishedUrlNotifier implements Runnable {
    public final WaterControlProduceStrategy strategy;
    public final String url;

    public FinishedUrlNotifier(WaterControlProduceStrategy strategy, String url) {
        this.strategy = strategy;
        this.url = url;
    }

    @Override
    public void run() {
        if (url != null && url.equals(VivoVideoEngineShareData.getCurrentPlayUrl())) {
            BBKLog.d("CacheControl", "water control receive current download finish");
            strategy.notifyWaterControl(url, true);
        }
    }
}
