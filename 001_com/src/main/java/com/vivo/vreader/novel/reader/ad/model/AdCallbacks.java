/*
 * Callbacks for one ad load; onFailed and onAdReady both end in onFinish unless overridden.
 */
package com.vivo.vreader.novel.reader.ad.model;

import com.vivo.vreader.novel.ad.AdObject;

public interface AdCallbacks {

    default void onIdle() {}

    default void onFailed() {
        onFinish();
    }

    default void onAdReady(AdObject object) {
        onFinish();
    }

    default void onFinish() {}
}
