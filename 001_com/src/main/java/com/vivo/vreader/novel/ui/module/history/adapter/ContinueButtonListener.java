/*
 * Handles a tap on a history row's start-read button. At click time it looks up the row's current
 * adapter position, ignores stale positions, and passes the book item to the host fragment's
 * onBookClick.
 */
package com.vivo.vreader.novel.ui.module.history.adapter;

import android.view.View;

import com.vivo.vreader.novel.bookshelf.fragment.HistoryFragment;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.holder.BookViewHolder;

/**
 * 阅读记录列表的 ContinueButtonListener 类
 */
public final class ContinueButtonListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final BookViewHolder holder;

    public ContinueButtonListener(HistoryAdapter adapter, BookViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ContinueButtonListener.onClick0(adapter, holder);
    }

    private static void onClick0(HistoryAdapter _this, final BookViewHolder holder) {
        // getAdapterPosition returns -1 (NO_POSITION) while the holder is being removed, and
        // isValidPosition rejects it. Looking the item up at click time keeps the listener correct
        // after the holder is rebound to another row.
        int position = holder.getAdapterPosition();
        if (!_this.isValidPosition(position)) return;

        BookHistoryItem item = (BookHistoryItem) _this.items.get(position);

        if (_this.listener != null) {
            HistoryAdapter.HistoryAdapterListener listener = _this.listener;
            // Precondition: the host listener must override getFragment to return a live fragment,
            // because the interface default returns null.
            listener.getFragment().onBookClick(item);
        }
    }
}
