/*
 * Retry handler for a NovelCommonFragment's empty layout. With network it asks the fragment to
 * load its URL; without it, the layout shows state 1 and moves to state 3 after 800 ms.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.os.Message;

import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;

/**
 * 空页面重试监听器
 */
public class BookshelfRefreshListener implements EmptyLayoutView.RefreshListener {
    public final NovelCommonFragment fragment;

    public BookshelfRefreshListener(NovelCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Each tap without network queues its own delayed switch to state 3.
        if (NetworkUtilities.isNetworkAvailable(fragment.activity)) {
            fragment.loadUrl();
        } else {
            fragment.emptyLayout.setState(1);
            ThreadManager threadManager = ThreadManager.getInstance();
            Runnable showError = new Runnable() {
                @Override
                public void run() {
                    fragment.emptyLayout.setState(3);
                }
            };
            // 以 hashCode 作为消息 token
            Integer token = hashCode();
            Message message = Message.obtain(threadManager.mainHandler, showError);
            message.obj = token;
            threadManager.mainHandler.sendMessageDelayed(message, 800L);
        }
    }
}
