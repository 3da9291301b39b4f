/*
 * Holds the history list for one mode together with its RecyclerView and adapter. items is the
 * working list, and mode 1 counts as edit mode.
 */
package com.vivo.vreader.novel.ui.module.history.bean;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.novel.ui.module.history.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryListManager {
    public HistoryAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * 阅读历史模式
     */
    public int mode;
    public List<HistoryItem> items = new ArrayList<>();

    public String filterKeyword;

    public HistoryListManager(int mode, RecyclerView recyclerView, HistoryAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.mode = mode;
    }

    public boolean isEditMode() {
        return mode == 1;
    }

    /**
     * Clears and refills the adapter's own list instead of sharing items, so later changes to
     * items show only after the next call.
     */
    public void refreshAdapterData() {
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void applyKeyword() {
        if (isEditMode()) {
            // 编辑模式不改变播放状态显示
            return;
        }
        // Copies filterKeyword into the adapter's playingBookId and redraws only when the two
        // differ, so repeated calls with the same value cause no refresh.
        if (!TextUtils.equals(adapter.playingBookId, filterKeyword)) {
            adapter.playingBookId = filterKeyword;
            adapter.notifyDataSetChanged();
        }
    }
}
