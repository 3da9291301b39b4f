package com.vivo.playengine.preload;

import com.vivo.playengine.model.PlayComponentLifecycle;
import com.vivo.playengine.preload.v1.CacheControlV1;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the preload (pre-caching) of the videos around the one playing. CacheControlFactory
 * makes one per play context (CacheControlV1 or CacheControlV2); the context pauses, resumes and
 * destroys it with itself.
 */
public interface CacheControl extends PlayComponentLifecycle {

    void addFinishCacheVideoId(CacheSlidingWindow.CacheResource resource);

    void addPlayVideoId(CacheSlidingWindow.CacheResource resource);

    boolean addPreloadTask(CacheSlidingWindow.CacheResource resource);

    CacheControlV1.HitResult calHitRate();

    void cancelPreload(CacheSlidingWindow.CacheResource resource);

    void notifyPreload(String videoId, String cacheKey, String url, boolean finish);

    void notifyPreloadWithError(String videoId, String cacheKey, String url, String msg, int code);

    void notifyWaterLevel(String videoId, String cacheKey, boolean highWaterLevel);

    void pullResource(String address);

    void stopAllTask();

    /**
     * The number of bytes to preload for the resource, from its fixed or flexible size.
     */
    default long getDefaultPreoloadSize(CacheSlidingWindow.CacheResource resource) {
        return CacheControlFactory.getDefaultPreloadSize(resource);
    }

    /**
     * Decides which resources are preloaded and when: resources are offered, polled in batches
     * and consumed, gated by the water level the player reports.
     */
    interface ProduceStrategy {

        boolean canProduceWithNotify(String lastUuid, boolean waterLevelHigh);

        boolean canProduceWithoutNotify();

        void notifyWaterControl(String lastUuid, boolean waterLevelHigh);

        void offer(CacheSlidingWindow.CacheResource resource);

        List<CacheSlidingWindow.CacheResource> poll(String lastUuid);

        void remove(CacheSlidingWindow.CacheResource resource);

        void onCheckPlayerCallbackTimeout();

        void onConsumeResource(CacheSlidingWindow.CacheResource resource);

        int size();

        CacheSlidingWindow.CacheResource removeFromIndex(String uuid);

        void stopAllTask();

        /**
         * Asked after canProduceWithNotify agreed; by default the next batch may be pulled.
         */
        default boolean canPreloadNext(String lastUuid, boolean checkFinished) {
            return true;
        }

        /**
         * Called when the preload of the address is cancelled; by default nothing more is kept.
         */
        default void cancelPreload(String address) {
        }

        /**
         * A polled resource as a batch of one.
         */
        default List<CacheSlidingWindow.CacheResource> wrap(CacheSlidingWindow.CacheResource resource) {
            List<CacheSlidingWindow.CacheResource> list = new ArrayList<>();
            if (resource != null) {
                list.add(resource);
            }
            return list;
        }
    }
}
