/*
 * Handles confirmation of a history deletion. The selected entries are deleted in the background
 * through DeleteHistoryTask, and the same entries are removed from the on-screen list at once.
 * Date headers left without books are then pruned and the adapter is refreshed. The fragment then
 * switches between the list and the empty view, leaves edit mode and notifies its listener. The
 * in-memory list mixes DateHeaderItem entries with BookHistoryItem entries, and the fragment's
 * currentList, adapter, tabContainer and emptyView must already exist.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.bean.DateHeaderItem;
import com.vivo.vreader.novel.ui.module.history.bean.HistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史的删除点击监听器。
 */
public final class HistoryDeleteClickListener implements DialogInterface.OnClickListener {
    /**
     * 持有的浏览历史页面对象。
     */
    public final HistoryFragment historyFragment;

    /**
     * 构造方法。
     *
     * @param fragment 浏览历史页面对象
     */
    public HistoryDeleteClickListener(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    /**
     * 当按钮点击时调用。
     *
     * @param dialog 对话框
     * @param which  按钮的标识
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HistoryFragment owner = historyFragment;
        List<BookHistoryItem> selectedItems = owner.currentList.adapter.getSelectedItems();
        // The selection is read from the adapter before the local list changes. The deletion runs
        // on HistoryTaskExecutor, so the UI update below does not wait for it.
        HistoryTaskExecutor.getInstance().execute(new DeleteHistoryTask(owner, selectedItems));

        List<HistoryItem> temp = new ArrayList<>();
        for (HistoryItem item : owner.currentList.items) {
            // Every non-header item is cast to BookHistoryItem. Selected ones are collected first
            // and removed in one removeAll call, so the list is not changed while it is being
            // iterated.
            if (item instanceof DateHeaderItem) {
                continue;
            }
            if (((BookHistoryItem) item).isSelected) {
                temp.add((BookHistoryItem) item);
            }
        }
        owner.currentList.items.removeAll(temp);
        // temp is emptied so it can be reused to collect the header entries that need pruning.
        temp.clear();
        // Header cleanup runs only when more than one item remains. A header directly followed
        // by another header is removed, and so is a header in the last position.
        if (owner.currentList.items.size() > 1) {
            int lastHeader = -1;
            for (int index = 0; index < owner.currentList.items.size(); index++) {
                HistoryItem item = owner.currentList.items.get(index);
                if (item instanceof DateHeaderItem) {
                    if (lastHeader >= 0) {
                        if (index - lastHeader == 1) {
                            temp.add(owner.currentList.items.get(lastHeader));
                        }
                        if (index == owner.currentList.items.size() - 1) {
                            temp.add(item);
                        }
                    }
                    lastHeader = index;
                }
            }
        }
        owner.currentList.items.removeAll(temp);
        // A list left with one item or none is emptied entirely, which selects the empty branch
        // below.
        if (owner.currentList.items.size() <= 1) {
            owner.currentList.items.clear();
        }
        owner.currentList.refreshAdapterData();
        if (!GeneralUtils.isListEmpty(owner.currentList.items)) {
            owner.showLoading(false);
            owner.tabContainer.setVisibility(View.VISIBLE);
            owner.emptyView.setState(0);
        } else {
            owner.showLoading(false);
            owner.tabContainer.setVisibility(View.GONE);
            owner.emptyView.setState(2);
        }
        owner.setEditMode(false);
        if (owner.listener != null) {
            owner.listener.onDone();
        }
        ToastUtils.showToastResId(R.string.novel_browser_history_delete_success);
    }
}
