/*
 * A cache wrapper for slot ads held in the BottomAdManager pool for its readerType. A click
 * removes and releases it. An exposure moves it to the tail so other ads are served first. A null
 * pool skips both steps.
 */
package com.vivo.vreader.novel.ad.cache;

import androidx.annotation.NonNull;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.ad.BottomAdManager;

/**
 * 封装一层，方便点击/曝光后从cache中移除
 */
public class SlotAdCache extends AbstractAdCache {
    public SlotAdCache(@NonNull AdObject adObject) {
        super(adObject);
    }

    @Override
    public void markClicked() {
        super.markClicked();
        AdCachePool<SlotAdCache> pool = BottomAdManager.getInstance(readerType).cache;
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
        AdCachePool pool = BottomAdManager.getInstance(readerType).cache;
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
