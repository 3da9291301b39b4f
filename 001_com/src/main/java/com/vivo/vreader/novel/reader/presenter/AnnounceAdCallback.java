package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.ad.PageAdObject;
import com.vivo.vreader.novel.reader.ad.PageAdManager;

/**
 * Caches a loaded page ad under the next chapter position, keeping the first one; a failure drops
 * that key.
 */
public class AnnounceAdCallback implements PageAdManager.AdLoadCallback {
    public final ChapterLoadTask task;

    public AnnounceAdCallback(ChapterLoadTask task2) {
        this.task = task2;
    }

    @Override
    public void onAdFailed() {
        String curCacheAdKey = String.valueOf(task.callback.presenter.currentChapterPos + 1);
        task.callback.presenter.adCache.remove(curCacheAdKey);
    }

    @Override
    public void onAdLoaded(PageAdObject adObject) {
        String curCacheAdKey = String.valueOf(task.callback.presenter.currentChapterPos + 1);
        if (!task.callback.presenter.adCache.containsKey(curCacheAdKey)) {
            task.callback.presenter.adCache.put(curCacheAdKey, adObject);
        }
    }
}
