/*
 * Shared singleton callback that, when listening starts, opens the listen activity over the last
 * started activity with the fixed arguments 3 and false.
 */
package com.vivo.vreader.novel.listen;

import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.manager.ListenManager;

public final class ListenActivityOpener implements ListenManager.DeclaimCallback {
    public static final ListenActivityOpener INSTANCE = new ListenActivityOpener();

    @Override
    public final void onStartListen() {
        NovelListenActivity.start(BrowserAppLifecycleManager.getInstance().getLastStartedActivity(), 3, false);
    }
}
