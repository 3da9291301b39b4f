/*
 * Logs cache results: CacheResultLogger receives a CacheSlidingWindow.CacheResourceResult and
 * writes its video id, cache key and result state as one debug line under the CacheControlManager
 * tag.
 */
package com.quadedor.pure.cache;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.playengine.preload.CacheSlidingWindow;

public class CacheControlManager {
    private static final String TAG = "CacheControlManager";
    public static volatile CacheControlManager instance;

    /**
     * Logs the video id, cache key and state of a cache resource result.
     */
    public static class CacheResultLogger extends com.quadedor.vv.player.CacheResultCallback {
        @Override
        public void callback(CacheSlidingWindow.CacheResourceResult o) {
            CacheSlidingWindow.CacheResourceResult resourceResult = o;
            int state = resourceResult.result;
            CacheSlidingWindow.CacheResourceCallbackInfo info = resourceResult.callbackInfo;
            // callbackInfo must be non-null here; for videoId v1, cacheKey k1 and result 2, the
            // message reads videoId:v1, cache key:k1, state:2.
            String logInfo = "videoId:" + info.videoId
                    + ", cache key:" + info.cacheKey
                    + ", state:" + state;
            VideoLog.debug(TAG, logInfo);
        }
    }
}
