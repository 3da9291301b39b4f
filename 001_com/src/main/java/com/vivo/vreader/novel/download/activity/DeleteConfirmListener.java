/*
 * Positive-button handler of the delete confirmation dialog. It snapshots the adapter's selected
 * beans into a new list and hands that list to DeleteDownloadTask on the history task executor.
 * DeleteDoneTask later removes the same beans from the adapter.
 */
package com.vivo.vreader.novel.download.activity;

import android.content.DialogInterface;

import com.vivo.vreader.novel.download.bean.DownloadBean;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DownloadViewImpl presenter;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DownloadViewImpl downloadView = this.presenter;
        DownloadAdapter adapter = downloadView.adapter;
        // Throws NullPointerException if the view has no adapter yet.
        Objects.requireNonNull(adapter);
        // The snapshot is fixed before the handoff, so later selection changes do not alter what
        // gets deleted.
        ArrayList selectedItems = new ArrayList<>();
        Iterator<DownloadBean> iterator = adapter.items.iterator();
        while (iterator.hasNext()) {
            DownloadBean bean = iterator.next();
            if (bean.isHasSelect()) {
                selectedItems.add(bean);
            }
        }
        HistoryTaskExecutor.getInstance().execute(new DeleteDownloadTask(downloadView, selectedItems));
    }

    public DeleteConfirmListener(DownloadViewImpl downloadView2) {
        this.presenter = downloadView2;
    }
}
