/*
 * Completion step of a delete. It removes the deleted beans from the adapter, switches between the
 * empty page and the list, refreshes the size info and the delete button, shows a success toast
 * and leaves edit mode. Every view is reached through the DeleteDownloadTask it was built with,
 * and nothing happens at all if the view has no adapter.
 */
package com.vivo.vreader.novel.download.activity;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;

import java.util.List;

public final class DeleteDoneTask implements Runnable {
    public final DeleteDownloadTask presenter;
    public final List deletedItems;

    @Override
    public final void run() {
        DeleteDownloadTask task = this.presenter;
        List deletedItems = this.deletedItems;
        DownloadAdapter adapter = task.view.adapter;
        if (adapter != null) {
            // A null or empty list skips the removal but still shows the toast and leaves edit
            // mode.
            if (deletedItems != null && deletedItems.size() != 0) {
                // removeAll matches the adapter's beans by equals.
                adapter.items.removeAll(deletedItems);
                adapter.notifyDataSetChanged();
            }
            DownloadViewImpl downloadView = task.view;
            DownloadAdapter currentAdapter = downloadView.adapter;
            if (currentAdapter != null) {
                // getItemCount is 0 only when items is empty, because a non-empty list adds a
                // footer row. The title's right button is then disabled.
                if (currentAdapter.getItemCount() == 0) {
                    downloadView.emptyPage.setVisibility(View.VISIBLE);
                    downloadView.recyclerView.setVisibility(View.GONE);
                    downloadView.titleView.setRightButtonEnable(false);
                    downloadView.titleView.setRightButtonTextColor(SkinHelper.getColor(R.color.browser_history_title_right_no_clicked_color));
                } else {
                    downloadView.emptyPage.setVisibility(View.GONE);
                    downloadView.recyclerView.setVisibility(View.VISIBLE);
                    downloadView.titleView.setRightButtonEnable(true);
                    downloadView.titleView.setRightButtonTextColor(SkinHelper.getColor(R.color.title_view_text_globar_color));
                }
            }
            task.view.updateDownloadInfo();
            task.view.updateDeleteButton();
            ToastUtils.showToastResId(R.string.novel_browser_history_delete_success);
            task.view.setEditMode(false);
        }
    }

    public DeleteDoneTask(DeleteDownloadTask deleteDownloadTask, List list) {
        this.presenter = deleteDownloadTask;
        this.deletedItems = list;
    }
}
