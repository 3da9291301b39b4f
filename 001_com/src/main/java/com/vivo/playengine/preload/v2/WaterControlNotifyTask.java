/*
 * Posted to the main thread by the water-control strategy with the reported key. When run, it
 * tells the strategy that the water level is high for that cache key. It does so only if the key
 * is non-null and still equals the engine's current cache key at that moment.
 */
package com.vivo.playengine.preload.v2;

import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.base.BBKLog;

public final class WaterControlNotifyTask implements Runnable {
    public final WaterControlProduceStrategyV2 strategy;
    public final String cacheKey;

    @Override
    public final void run() {
        WaterControlProduceStrategyV2 strategy = this.strategy;
        String cacheKey = this.cacheKey;
        if (cacheKey != null && cacheKey.equals(VivoVideoEngineShareData.getCurrentCacheKey())) {
            BBKLog.d("CacheControlV2", "water control receive current download finish");
            strategy.notifyWaterControl(cacheKey, true);
        }
    }

    public WaterControlNotifyTask(WaterControlProduceStrategyV2 strategy, String cacheKey) {
        this.strategy = strategy;
        this.cacheKey = cacheKey;
    }
}
