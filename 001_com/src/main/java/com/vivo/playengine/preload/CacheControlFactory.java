/*
 * Decides which cache-control and sliding-window implementations to use, and works out how many
 * bytes to preload for one resource. The create overloads return V1 or V2 objects: create(type)
 * picks by a type code, and the window overloads follow the CacheControl held by the PlayContext.
 * getDefaultPreloadSize is the main entry for sizing. It takes either a fixed size or a size
 * computed from bitrate and durations, then caps the result at 10485760 bytes. The fixed and
 * flexible helpers can also be called on their own, and each scales its result by a PreloadItem's
 * rate when the resource is one.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.v1.CacheControlV1;
import com.vivo.playengine.preload.v1.CacheSlidingWindowV1;
import com.vivo.playengine.preload.v2.CacheControlV2;
import com.vivo.playengine.preload.v2.CacheSlidingWindowV2;

public class CacheControlFactory {
    public static final String TAG = "DefaultPreloadSize";
    public static int CACHE_CONTROL_TYPE_V1 = 1;
    public static int CACHE_CONTROL_TYPE_V2 = 2;

    /**
     *
     * @param type
     *  CACHE_CONTROL_TYPE_V1：CacheControlV1，依赖CacheSlidingWindowV1
     *  CACHE_CONTROL_TYPE_V2：CacheControlV2，依赖CacheSlidingWindowV2
     */
    public static CacheControl create(int type){
        // Only an exact match with CACHE_CONTROL_TYPE_V1 selects V1; every other value, including
        // unknown codes, falls through to CacheControlV2.
        if (type == CACHE_CONTROL_TYPE_V1) {
            return CacheControlV1.create();
        }
        return CacheControlV2.create();
    }

    /**
     * Returns 0 for a null resource. When useFixedCacheSize is true, a positive getTargetCacheSize
     * wins, otherwise the fixed default is used. For a PreloadItem the target is already
     * preloadSize*rate, so the rate is applied once on either branch.
     */
    public static long getDefaultPreloadSize(CacheSlidingWindow.CacheResource playModel) {
        if (playModel == null) {
            return 0L;
        }
        long targetCacheSize;
        if (playModel.useFixedCacheSize()) {
            if (playModel.getTargetCacheSize() > 0) {
                targetCacheSize = playModel.getTargetCacheSize();
            } else {
                targetCacheSize = getFixedPreloadSize(playModel);
            }
        } else {
            targetCacheSize = getFlexiblePreloadSize(playModel);
        }
        // The 10485760-byte cap comes after any rate scaling, so a large rate cannot push the
        // returned size past it.
        if (targetCacheSize > 10485760L) {
            targetCacheSize = 10485760L;
        }
        BBKLog.i(TAG, String.format(
                "real size = %d, fixed = %s, target cache size = %d, video duration = %d, bitrate = %d, preload duration = %d, id = %s, url = %s",
                targetCacheSize,
                playModel.useFixedCacheSize(),
                playModel.getTargetCacheSize(),
                playModel.getVideoDurationSeconds(),
                playModel.getBitrateKbps(),
                playModel.getPreloadDurationSeconds(),
                playModel.uuid(),
                playModel.address()
        ));
        return targetCacheSize;
    }

    /**
     * Base size is 819200 bytes, raised to 1638400 only for uuids starting with "S33" or "st01"
     * while Wi-Fi is connected. For example, a PreloadItem with rate 0.5 on Wi-Fi with uuid
     * "S33..." gets 819200 bytes.
     */
    public static long getFixedPreloadSize(CacheSlidingWindow.CacheResource playModel) {
        if (playModel == null) {
            return 0L;
        }
        long defPreloadSize = 819200L;
        // uuid() must return a non-null value here, because startsWith is called on it directly.
        if (playModel.uuid().startsWith("S33") || playModel.uuid().startsWith("st01")) {
            if (NetworkUtils.isWifiConnected()) {
                defPreloadSize = 1638400L;
            }
        }
        if (playModel instanceof CacheSlidingWindow.PreloadItem) {
            // The float product is cast to long, so any fractional byte is dropped.
            return (long) (defPreloadSize * ((CacheSlidingWindow.PreloadItem) playModel).getRate());
        }
        return defPreloadSize;
    }

    public static long getFlexiblePreloadSize(CacheSlidingWindow.CacheResource playModel) {
        if (playModel == null) {
            return 0L;
        }
        long videoDurationSeconds = playModel.getVideoDurationSeconds();
        long preloadDurationSeconds = playModel.getPreloadDurationSeconds();
        long bitrateKbps = playModel.getBitrateKbps();
        // All three inputs must be positive; if any of them is zero or negative, the method logs
        // and falls back to getFixedPreloadSize.
        if (videoDurationSeconds > 0 &&
                bitrateKbps > 0 &&
                preloadDurationSeconds > 0) {
            // Values above 100000 are taken as bits per second and divided by 1024. For example,
            // 2048000 becomes 2000 kbps.
            if (bitrateKbps > 100 * 1000) {
                // 单位从bps换成kbps
                bitrateKbps = bitrateKbps / 1024;
            }
            long[] minAndMax = new long[]{307200L, 5242880L};
            long bitrateBytePerSec = 1024L * bitrateKbps / 8;
            // Bytes for the preload seconds at the given bitrate, plus 1024 bytes per second of
            // total video. For example, 1000 kbps gives 128000 B/s, and 10 s preload with a 60 s
            // video gives 1280000 + 61440 = 1341440 bytes, which is inside the clamp range.
            long defPreloadSize = preloadDurationSeconds * bitrateBytePerSec + videoDurationSeconds * 1024;
            if (defPreloadSize < minAndMax[0]) {
                defPreloadSize = minAndMax[0];
            } else if (defPreloadSize > minAndMax[1]) {
                defPreloadSize = minAndMax[1];
            }
            // The rate is applied after the 307200..5242880 clamp, so a scaled result can end up
            // outside that range.
            if (playModel instanceof CacheSlidingWindow.PreloadItem) {
                return (long) (defPreloadSize * ((CacheSlidingWindow.PreloadItem) playModel).getRate());
            }
            return defPreloadSize;
        }
        BBKLog.i(TAG, "use default value");
        return getFixedPreloadSize(playModel);
    }

    /**
     * 创建默认的窗口
     * 窗口大小：默认给出5个
     * 缓存控制：入参为空，按V1进行逻辑处理
     * @param control 总缓存控制
     */
    public static CacheSlidingWindow create(PlayContext context, CacheSlidingWindow.CacheSlidingWindowControl control) {
        // Delegates with a window size of 5.
        return create(context, control, 5);
    }

    /**
     * 创建默认的窗口
     * 入参context为null，或者context的缓存控制为CacheControlV1，则按V1进行处理，否则按V2进行处理
     *
     * @param control    总缓存控制
     * @param windowSize 窗口大小
     */
    public static CacheSlidingWindow create(PlayContext context, CacheSlidingWindow.CacheSlidingWindowControl control, int windowSize) {
        if (context == null) {
            return new CacheSlidingWindowV1(control, windowSize);
        }

        CacheControl cacheControl = context.getCacheControl();
        if (cacheControl instanceof CacheControlV1) {
            return new CacheSlidingWindowV1(control, windowSize);
        }

        // The V2 window is built without windowSize, so the size argument only matters on the V1
        // paths.
        return new CacheSlidingWindowV2(control);
    }

}
