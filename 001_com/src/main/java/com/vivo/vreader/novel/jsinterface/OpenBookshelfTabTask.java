/*
 * Starts the bookshelf activity from the bridge's context. It passes createIntentWithBundle a
 * bundle whose "BOOK_TAB_TYPE" entry holds the tab type requested when the task was built.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;

public final class OpenBookshelfTabTask implements Runnable {
    public final NovelBookStoreJsBridge owner;
    public final int tabType;

    public OpenBookshelfTabTask(NovelBookStoreJsBridge owner, int tabType) {
        this.owner = owner;
        this.tabType = tabType;
    }

    @Override
    public final void run() {
        NovelBookStoreJsBridge bridge = owner;
        int tabType = this.tabType;
        Bundle bundle = new Bundle();
        bundle.putInt("BOOK_TAB_TYPE", tabType);
        // The other intent arguments are fixed values, so only the tab type varies between calls.
        Intent intent = NovelBookshelfActivity.createIntentWithBundle(bridge.context, "8", null, -1, "1", "", bundle);
        bridge.context.startActivity(intent);
    }
}
