/*
 * Handles a tap on a history book row. In edit mode it flips the item's selection, tells the page
 * the selection changed and redraws the list. Otherwise it opens the book through the fragment and
 * reports a click event. The edit flag and tab are read from the fragment's current list, not from
 * the adapter that created this listener.
 */
package com.vivo.vreader.novel.ui.module.history.adapter;

import android.view.View;

import com.vivo.vreader.novel.bookshelf.fragment.HistoryFragment;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.holder.BookViewHolder;

import java.util.HashMap;

/**
 * 阅读记录列表的 ItemClickListener 类
 */
public final class ItemClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final BookViewHolder holder;

    public ItemClickListener(HistoryAdapter adapter, BookViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ItemClickListener.onClick0(adapter, holder);
    }

    private static void onClick0(HistoryAdapter _this, final BookViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (!_this.isValidPosition(position)) return;

        BookHistoryItem item = (BookHistoryItem) _this.items.get(position);

        if (_this.listener != null) {
            // 点击操作逻辑
            HistoryAdapter.HistoryAdapterListener listener = _this.listener;

            // The edit state comes from the fragment's current list adapter, so that adapter and
            // the one holding this row must agree on isEditMode.
            if (listener.getFragment().currentList.adapter.isEditMode) {
                // 编辑模式下的点击操作
                if (item.isSelected) {
                    item.isSelected = false;
                } else {
                    item.isSelected = true;
                }
                // 通知页面选中状态已变化
                if (listener.getFragment().listener != null) {
                    listener.getFragment().listener.onDone();
                }

                // A full refresh redraws the toggled check icon; the onDone callback above only
                // notifies the page.
                listener.getFragment().currentList.adapter.notifyDataSetChanged();
            } else {
                listener.getFragment().openItem(item, 1);
                String novelPosition = String.valueOf(item.readProgress);
                // tab_name comes from the fragment's currentList.mode rather than the adapter's
                // tabType.
                int tabType = listener.getFragment().currentList.mode;
                HashMap<String, String> map = new HashMap<>();
                int bookType = item.bookType;
                boolean isAudio = item.isSpecialType();
                String isListen = isAudio ? "1" : "0";
                // Native books (bookType 0) and listening books are reported by id alone. Any
                // other type is reported by title, author and bookUrl instead.
                if (bookType == 0 || isAudio) {
                    map.put("novel_id", item.bookId);
                } else {
                    map.put("book_name", item.title);
                    map.put("author", item.author);
                    map.put("url", item.bookUrl);
                }
                map.put("tab_name", String.valueOf(tabType));
                map.put("novel_position", novelPosition);
                map.put("listening_mode", isListen);
                NovelReaderUtils.reportEvent("248|002|01|216", map);
            }
        }
    }
}
