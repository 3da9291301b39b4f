/*
 * Action held by a NovelOpenAppEarnGoldView. When invoked, it reads the view's callback, reaches
 * the owning fragment through it and posts a page refresh to the main thread.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.BookStoreFragmentMarker;
import com.vivo.vreader.novel.cashtask.OpenAppEarnGoldListener;
import com.vivo.vreader.novel.cashtask.RefreshPageRunnable;

public final class OpenAppEarnGoldCallback implements Action {
    public final NovelOpenAppEarnGoldView view;

    @Override
    public final void invoke() {
        NovelOpenAppEarnGoldView.Callback2 listener = this.view.callback;
        // Does nothing when no callback has been set.
        if (listener != null) {
            // Casts without a check, so the callback must be an OpenAppEarnGoldListener or a
            // ClassCastException is thrown.
            BookStoreFragmentMarker callback = ((OpenAppEarnGoldListener) listener).owner;
            RefreshPageRunnable task = new RefreshPageRunnable(callback);
            ThreadManager.getInstance().runOnMainThread(task);
        }
    }

    public OpenAppEarnGoldCallback(NovelOpenAppEarnGoldView novelopenapparngoldview) {
        this.view = novelopenapparngoldview;
    }
}
