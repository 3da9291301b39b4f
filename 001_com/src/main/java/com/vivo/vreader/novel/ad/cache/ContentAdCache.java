/*
 * A cache wrapper for content ads that lives in the pool of AdManager for its readerType. A click
 * removes and releases it. An exposure moves it to the back of that pool, so unexposed ads are
 * served first.
 */
package com.vivo.vreader.novel.ad.cache;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.ad.AdManager;

/**
 * 封装一层，方便点击/曝光后从cache中移除
 */
public class ContentAdCache extends AbstractAdCache {
    public ContentAdCache(AdObject adObject) {
        super(adObject);
        VivoLog.error("NOVEL_AdNovelContentCacheBase", "AdNovelContentCacheBase adObject=" + adObject);
    }

    @Override
    public void markClicked() {
        super.markClicked();
        VivoLog.error("NOVEL_AdNovelContentCacheBase", "exposeAd this=" + ContentAdCache.this);
        // removeItem calls release, so after a click the wrapper's adObject is null and getValidAd
        // returns null.
        AdManager.getManager(readerType).adCache.removeItem(this);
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
        VivoLog.error("NOVEL_AdNovelContentCacheBase", "exposeAd this=" + ContentAdCache.this);
        AdCachePool pool = AdManager.getManager(readerType).adCache;
        // Removes under the pool lock, then pushBack takes the lock again. The item is re-added
        // only while its adObject is still set.
        synchronized (pool) {
            pool.items.remove(this);
        }
        AdManager.getManager(readerType).adCache.pushBack(this);
    }
}
