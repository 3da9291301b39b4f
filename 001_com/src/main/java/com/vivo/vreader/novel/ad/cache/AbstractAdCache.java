/*
 * Wraps one ad together with the state a pool uses to judge whether it can still be shown: a click
 * flag, an exposure count and a creation time. The constructor links the ad back to this wrapper
 * through mCacheAd. Subclasses define release and can override markClicked and increaseExposeCount
 * to update their own pool.
 */
package com.vivo.vreader.novel.ad.cache;

import android.os.SystemClock;

import com.vivo.vreader.novel.ad.AdObject;

import java.util.concurrent.TimeUnit;

public abstract class AbstractAdCache<T extends AdObject> {
    public T adObject;

    public int readerType;

    // 是否已经点击过
    public volatile boolean isClick = false;
    // 曝光次数
    public volatile int exposeCounts = 0;
    /** How many exposures of the cached ad are reported; once by default. */
    public volatile int maxExposeCount = 1;

    public volatile int errorCount = 0;

    // 创建时间，超过五小时失效
    public long initTime;

    public abstract void release();

    public AbstractAdCache(T adObject) {
        this.adObject = adObject;
        // 关联back
        adObject.mCacheAd = this;
        // elapsedRealtime is monotonic, so the age check is not affected by changes to the wall
        // clock.
        initTime = SystemClock.elapsedRealtime();
    }

    public void markClicked() {
        isClick = true;
    }

    public void increaseExposeCount() {
        exposeCounts++;
    }

    public T getValidAd() {
        // Returns null rather than a stale ad, so a caller needs only one check.
        return adObject != null && isValid() ? adObject : null;
    }

    public boolean isValid() {
        // An ad is usable while it is unclicked, has fewer than 5 exposures and is no older than
        // 300 minutes (18,000,000 ms). For example, an ad with exposeCounts 4 passes, and one with
        // 5 fails.
        return adObject != null && !isClick && exposeCounts < 5 && Math.abs(SystemClock.elapsedRealtime() - initTime) <= TimeUnit.MINUTES.toMillis(300L);
    }

    @Override
    public String toString() {
        return "AbstractAdNovelCacheBase{" +
                "mReaderType=" + readerType +
                ", isClick=" + isClick +
                ", mExposeCounts=" + exposeCounts +
                ", mInitTime=" + initTime +
                '}';
    }
}
