/*
 * Answers the listen manager's start signal by opening the listen activity for the presenter's
 * book. It then clears a flag it shares with its creator and reports the button status.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.helper.ListenStatHelper;
import com.vivo.vreader.novel.listen.manager.ListenManager;

public final class ListenStartCallback implements ListenManager.DeclaimCallback {

    public final boolean[] pendingListen;
    public final ReaderPresenter presenter;

    public ListenStartCallback(ReaderPresenter readerPresenter, boolean[] zArr) {
        this.presenter = readerPresenter;
        this.pendingListen = zArr;
    }

    @Override
    public final void onStartListen() {
        ReaderPresenter readerPresenter = this.presenter;
        boolean[] zArr = this.pendingListen;
        NovelListenActivity.start(readerPresenter.context, 1, readerPresenter.getBookItem().showBotListen);
        // The one-slot array is shared with whoever built this callback, so clearing slot 0 here
        // is visible to them.
        zArr[0] = false;
        ListenStatHelper.reportButtonStatus(readerPresenter.getNovelId(), readerPresenter.getBookId(), "5");
    }
}
