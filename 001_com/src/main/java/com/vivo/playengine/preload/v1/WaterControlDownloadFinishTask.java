/*
 * Runnable that tells the strategy the water level is high, but only when the finished download's
 * url is the one now playing. Any other url, or null, leaves the strategy untouched.
 */
package com.vivo.playengine.preload.v1;

import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.base.BBKLog;

import java.util.Objects;

public final class WaterControlDownloadFinishTask implements Runnable {
    public final WaterControlProduceStrategyV1 strategy;
    public final String url;

    @Override
    public final void run() {
        WaterControlProduceStrategyV1 waterControlProduceStrategyV1 = this.strategy;
        String url = this.url;
        // Fails fast with a NullPointerException if the task was built without a strategy.
        Objects.requireNonNull(waterControlProduceStrategyV1);
        // The check runs when the task runs on the main thread, not when it was posted, so a track
        // switch in between suppresses the notification.
        if (url != null && url.equals(VivoVideoEngineShareData.getCurrentPlayUrl())) {
            BBKLog.d("CacheControlV1", "water control receive current download finish");
            waterControlProduceStrategyV1.notifyWaterControl(url, true);
        }
    }

    public WaterControlDownloadFinishTask(WaterControlProduceStrategyV1 waterControlProduceStrategyV1, String str) {
        this.strategy = waterControlProduceStrategyV1;
        this.url = str;
    }
}
