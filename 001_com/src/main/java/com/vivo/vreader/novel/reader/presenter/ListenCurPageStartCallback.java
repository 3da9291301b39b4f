/*
 * When listening starts, opens the listen activity and marks the start in the flags array shared
 * with the caller. It reports button status "5" when listenCurPageLayout is visible and "3"
 * otherwise.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;

import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.helper.ListenStatHelper;
import com.vivo.vreader.novel.listen.manager.ListenManager;

public final class ListenCurPageStartCallback implements ListenManager.DeclaimCallback {
    public final ReaderPresenter presenter;
    public final boolean[] flags;

    public ListenCurPageStartCallback(ReaderPresenter reader, boolean[] flags) {
        this.presenter = reader;
        this.flags = flags;
    }

    @Override
    public final void onStartListen() {
        ReaderPresenter self = this.presenter;
        // The page setting showBotListen is passed as the activity's third start argument.
        boolean isNight = self.getPageSettings().showBotListen;
        NovelListenActivity.start(self.context, 1, isNight);
        // flags is the caller's array, so writing index 0 lets the caller see that listening
        // started; the array needs at least one element.
        flags[0] = true;
        ListenStatHelper.reportButtonStatus(self.getNovelId(), self.getBookId(),
                (self.listenCurPageLayout.getVisibility() == View.VISIBLE) ? "5" : "3");
    }
}
