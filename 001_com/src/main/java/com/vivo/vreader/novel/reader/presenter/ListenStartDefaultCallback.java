/*
 * Starts the listen activity from the reader with mode 1 and the page setting showBotListen, then
 * reports the start for the presenter's novel and book.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.helper.ListenStatHelper;
import com.vivo.vreader.novel.listen.manager.ListenManager;

/**
 * Same as ListenCurPageStartCallback but always reports button status "1". flags[0] is set in the array
 * shared with the caller.
 */
public final class ListenStartDefaultCallback implements ListenManager.DeclaimCallback {
    public final ReaderPresenter presenter;
    public final boolean[] flags;

    public ListenStartDefaultCallback(ReaderPresenter reader, boolean[] flags) {
        this.presenter = reader;
        this.flags = flags;
    }

    @Override
    public final void onStartListen() {
        ReaderPresenter self = this.presenter;
        boolean isNight = self.getPageSettings().showBotListen;
        NovelListenActivity.start(self.context, 1, isNight);
        // Throws ArrayIndexOutOfBoundsException if the shared array is empty, after the activity
        // has already been started.
        flags[0] = true;
        // Novel and book ids are read from the presenter when listening starts, not when the
        // callback is created.
        ListenStatHelper.reportButtonStatus(self.getNovelId(), self.getBookId(), "1");
    }
}
