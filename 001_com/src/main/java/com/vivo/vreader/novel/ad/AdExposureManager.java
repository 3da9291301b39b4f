/*
 * Reports how long an ad was on screen, from its own handler thread. ExposureRunnables and their
 * start times sit in two concurrent maps keyed by the ad object's hashCode. A runnable runs either
 * when a message with that key reaches the handler, or at once through exposeImmediately, which
 * cancels such messages and posts it with the clamped elapsed time. After reporting, the runnable
 * removes its own entries from both maps.
 */
package com.vivo.vreader.novel.ad;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.android.base.log.VLog;
import com.vivo.vreader.novel.ad.cache.AbstractAdCache;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告上报管理器
 */
public class AdExposureManager {

    /**
     * 包装类 用于存储广告Key 和 广告时长
     */
    public static abstract class ExposureRunnable implements Runnable {
        // 广告Key
        public int adKey;

        // 时长
        public int durationMs;

        @Override
        public void run() {
            expose(durationMs);

            AdExposureManager instance = getInstance();
            Objects.requireNonNull(instance);
            // Removal is by identity, not by adKey: if another runnable has since been stored
            // under the same key, it stays, while the start time under adKey is removed
            // regardless.
            Iterator<ExposureRunnable> iterator = instance.exposureRunnables.values().iterator();
            while (iterator.hasNext()) {
                ExposureRunnable next = iterator.next();
                if (next == this) {
                    iterator.remove();
                    break;
                }
            }
            instance.exposureStartTimes.remove(adKey);
        }

        /**
         * 待重写的上报方法
         */
        public abstract void expose(int durationMs);
    }

    public final Handler handler;
    /**
     * Start times per ad key; exposeImmediately subtracts them from SystemClock.elapsedRealtime,
     * so they must come from that clock.
     */
    public final Map<Integer, Long> exposureStartTimes = new ConcurrentHashMap<>();
    public final Map<Integer, ExposureRunnable> exposureRunnables = new ConcurrentHashMap<>();

    /**
     * 单例
     */
    public static volatile AdExposureManager instance;

    public static AdExposureManager getInstance() {
        synchronized (AdExposureManager.class) {
            if (instance == null) {
                synchronized (AdExposureManager.class) {
                    if (instance == null) {
                        instance = new AdExposureManager();
                    }
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewHandlerThread")
    public AdExposureManager() {
        HandlerThread thread = new HandlerThread("novel_ad_exposure");
        thread.start();
        handler = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The message's what field carries the ad key, and the matching runnable is posted
                // to this same handler.
                int key = msg.what;
                ExposureRunnable exposureRunnable = exposureRunnables.get(key);
                post(exposureRunnable);
            }
        };
    }

    /**
     * 广告立即上报
     */
    public boolean exposeImmediately(AdObject adObject) {
        if (adObject == null) {
            VLog.d("NOVEL_AdExposureManager", "immediatelyExposure() adObject  == null");
            return false;
        }
        // This is the same key the maps use, so the ad must keep the hashCode it had when its
        // exposure was registered.
        int key = adObject.hashCode();
        ExposureRunnable exposureRunnable = exposureRunnables.get(key);
        Long startTime = exposureStartTimes.get(key);

        // With nothing pending, the result only says whether the cached ad has been exposed
        // before.
        if (exposureRunnable == null || startTime == null) {
            VLog.i("NOVEL_AdExposureManager", "immediatelyExposure() starTime || exposureRunnable == null");
            // 无待上报任务时，根据已曝光次数判断
            AbstractAdCache cacheAd = adObject.mCacheAd;
            if(cacheAd != null && cacheAd.exposeCounts != 0){
                return true;
            }
            VLog.i("NOVEL_AdExposureManager", "immediatelyExposure() mExposeCounts == 0 & click");
            return false;
        }
        // Cancelling queued messages for this key keeps the delayed path from reporting the same
        // ad again.
        handler.removeMessages(adObject.hashCode());
        // Example: a start 7,200 ms ago gives 5,000, and a start time ahead of now gives 0.
        long duration = SystemClock.elapsedRealtime() - startTime;
        if (duration > 5000) {
            duration = 5000;
        }
        // 时长最多取5秒，且不小于0
        if (duration < 0) {
            duration = 0;
        }
        exposureRunnable.durationMs = ((int) duration);
        handler.post(exposureRunnable);
        return true;
    }

}
