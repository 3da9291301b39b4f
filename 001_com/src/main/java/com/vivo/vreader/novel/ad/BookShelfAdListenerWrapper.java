/*
 * Wraps another AdCallbacks for a bookshelf ad load: it marks the manager as loading on idle, and
 * clears that mark and the static second-run flag on finish.
 */
package com.vivo.vreader.novel.ad;

import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;

public class BookShelfAdListenerWrapper implements AdCallbacks {
    public final AdCallbacks delegate;
    public final BookShelfAdManager manager;

    public BookShelfAdListenerWrapper(BookShelfAdManager manager, AdCallbacks delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public void onIdle() {
        manager.isLoading = true;
    }

    @Override
    public void onFinish() {
        manager.isLoading = false;
        BookShelfAdManager.isSecondRun = false;
    }

    @Override
    public void onAdReady(AdObject adObject) {
        // 加载完成
        onFinish();
        // The ad is stored on the manager before delegating, so the delegate already sees it
        // there.
        manager.adObject = adObject;
        delegate.onAdReady(adObject);
    }
}
