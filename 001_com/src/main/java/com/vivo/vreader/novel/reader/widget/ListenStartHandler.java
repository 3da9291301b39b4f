package com.vivo.vreader.novel.reader.widget;

import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.manager.ListenManager;

/**
 * Opens the listen screen from the reader menu's ball once listening plays on.
 */
public final class ListenStartHandler implements ListenManager.DeclaimCallback {
    public final ListenBallActionListener listener;

    public ListenStartHandler(ListenBallActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStartListen() {
        ReaderMenuView menuView = listener.menuView;
        NovelListenActivity.start(menuView.context, 1, menuView.bookshelfClient.isAdFree());
    }
}
