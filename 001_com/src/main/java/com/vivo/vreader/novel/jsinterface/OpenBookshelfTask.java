/*
 * Opens the bookshelf activity from the bridge's context and passes finishActivity to it in a
 * bundle under is_finish_activity. When that flag is set, the non-tab fragments of the context are
 * removed first.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;

public class OpenBookshelfTask implements Runnable {
    public final boolean finishActivity;
    public final NovelBookStoreJsBridge bridge;

    public OpenBookshelfTask(NovelBookStoreJsBridge novelBookStoreJsBridge,
                             boolean finishActivity) {
        this.bridge = novelBookStoreJsBridge;
        this.finishActivity = finishActivity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_finish_activity", finishActivity);
        if (finishActivity) {
            // Fragments are removed before the new activity starts, and only when finishActivity
            // is true.
            NovelUtils.removeNonTabFragments(bridge.context);
        }
        Intent intent = NovelBookshelfActivity.createIntentWithBundle(
                bridge.context,
                "1", null, -1, "2",
                null, bundle);
        // The intent is built with the bridge context and the bundle, then started through
        // startActivitySafely.
        AdSdkUtils.startActivitySafely(bridge.context, intent);
    }
}
