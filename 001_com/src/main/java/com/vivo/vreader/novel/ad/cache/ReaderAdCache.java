/*
 * A cache wrapper for reader ads held in the pool of the AnnounceAdModel singleton. A click
 * removes and releases it. An exposure moves it to the pool's tail. When that pool is null, both
 * steps are skipped and only the counters change.
 */
package com.vivo.vreader.novel.ad.cache;

import androidx.annotation.NonNull;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.ad.model.AnnounceAdModel;

/**
 * 封装一层，方便点击/曝光后从cache中移除
 */
public class ReaderAdCache extends AbstractAdCache {
    public ReaderAdCache(@NonNull AdObject adObject) {
        super(adObject);
    }

    @Override
    public void markClicked() {
        super.markClicked();
        AdCachePool<ReaderAdCache> pool = AnnounceAdModel.InstanceHolder.INSTANCE.adCache;
        if (pool != null) {
            pool.removeItem(this);
        }
    }

    @Override
    public void release() {
        if (adObject != null) {
            adObject.mCacheAd = null;
            adObject = null;
        }
    }

    @Override
    public void increaseExposeCount() {
        super.increaseExposeCount();
        AdCachePool pool = AnnounceAdModel.InstanceHolder.INSTANCE.adCache;
        if (pool != null) {
            synchronized (pool) {
                // Removed first so that pushBack does not leave the same wrapper in the list
                // twice.
                pool.items.remove(this);
            }
            pool.pushBack(this);
        }
    }
}
