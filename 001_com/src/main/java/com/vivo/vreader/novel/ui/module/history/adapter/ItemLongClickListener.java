/*
 * Handles a long press on a history book row. It flips the item's selection, puts the fragment
 * into edit mode if it is not already, and tells the page the selection changed. The long press is
 * always consumed once the position is valid.
 */
package com.vivo.vreader.novel.ui.module.history.adapter;

import android.view.View;

import com.vivo.vreader.novel.bookshelf.fragment.HistoryFragment;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.holder.BookViewHolder;

/**
 * 阅读记录列表的 ItemLongClickListener 类
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final HistoryAdapter adapter;
    public final BookViewHolder holder;

    public ItemLongClickListener(HistoryAdapter adapter, BookViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        return ItemLongClickListener.onLongClick0(adapter, holder);
    }

    private static boolean onLongClick0(HistoryAdapter _this, final BookViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Returning false for a stale position leaves the long press unconsumed.
        if (!_this.isValidPosition(position)) return false;

        BookHistoryItem item = (BookHistoryItem) _this.items.get(position);

        if (_this.listener != null) {
            // 长按处理逻辑
            HistoryAdapter.HistoryAdapterListener listener = _this.listener;

            // 切换当前项的选中状态
            if (item.isSelected) {
                item.isSelected = false;
            } else {
                item.isSelected = true;
            }

            // 进入编辑模式（如果当前未处于编辑模式）
            if (!listener.getFragment().editMode) {
                listener.getFragment().setEditMode(true);
            }

            // 通知页面选中状态已变化
            if (listener.getFragment().listener != null) {
                listener.getFragment().listener.onDone();
            }
        }

        // This returns true even when there is no listener, so the press is consumed without any
        // change.
        return true; // 事件已处理，阻止进一步传播
    }
}
