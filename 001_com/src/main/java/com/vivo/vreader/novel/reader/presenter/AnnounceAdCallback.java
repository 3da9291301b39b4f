package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.reader.ad.PageAdManager;

/**
 * Caches a page ad under the next chapter position, keeping the first one; a success drops the
 * key of the current position.
 */
public class AnnounceAdCallback implements PageAdManager.AdCallback {
    public final ChapterLoadTask task;

    public AnnounceAdCallback(ChapterLoadTask task2) {
        this.task = task2;
    }

    @Override
    public void onAdAdded() {
        String curCacheAdKey = String.valueOf(task.callback.presenter.currentChapterPos);
        task.callback.presenter.adItemCache.remove(curCacheAdKey);
    }

    @Override
    public void onAdRemoved(AdItem adObject) {
        String curCacheAdKey = String.valueOf(task.callback.presenter.currentChapterPos + 1);
        if (!task.callback.presenter.adItemCache.containsKey(curCacheAdKey)) {
            task.callback.presenter.adItemCache.put(curCacheAdKey, adObject);
        }
    }
}
