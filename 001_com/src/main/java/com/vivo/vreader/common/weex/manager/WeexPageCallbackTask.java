/*
 * Delivers a loaded page's content to its callback when run, or null when verification failed, so
 * the result can be posted to the main thread.
 */
package com.vivo.vreader.common.weex.manager;

import com.vivo.vreader.common.weex.utils.PageLoadCallback;

public final class WeexPageCallbackTask implements Runnable {

    public final WeexPageCacheManager.PageCallback callback;

    public final String content;

    public WeexPageCallbackTask(WeexPageCacheManager.PageCallback callback, String content) {
        this.callback = callback;
        this.content = content;
    }

    @Override
    public final void run() {
        ((PageLoadCallback) this.callback).onLoadResult(this.content);
    }
}
