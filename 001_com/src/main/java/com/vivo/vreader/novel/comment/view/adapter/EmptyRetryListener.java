package com.vivo.vreader.novel.comment.view.adapter;

import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;

public final class EmptyRetryListener implements EmptyLayoutView.RefreshListener {
    public final FirstReplyAdapter adapter;

    public EmptyRetryListener(FirstReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRefresh() {
        FirstReplyAdapter.OnReplyActionListener cb = adapter.listener;
        // With no callback set, a retry does nothing. Otherwise the callback must be a
        // ReplyActionHandler, or the cast throws.
        if (cb != null) {
            ((ReplyListPresenter.ReplyActionHandler) cb).owner.refresh();
        }
    }
}
