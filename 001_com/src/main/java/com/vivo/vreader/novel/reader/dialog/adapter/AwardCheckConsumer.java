/*
 * Receives the result of the experience check that AppDownloadButtonListener.onOpenClick starts
 * for a download ad. If the check passed, it claims the reward through
 * AdItemBinder.executeCashTask; if not, it reopens the ad as a button click.
 */
package com.vivo.vreader.novel.reader.dialog.adapter;

import androidx.core.util.Consumer;

import com.vivo.vreader.novel.ad.activation.TaskBean;

public final class AwardCheckConsumer implements Consumer<Boolean> {

    public final AppDownloadButtonListener listener;

    public final TaskBean taskBean;

    public AwardCheckConsumer(AppDownloadButtonListener appDownloadButtonListener, TaskBean taskBean) {
        this.listener = appDownloadButtonListener;
        this.taskBean = taskBean;
    }

    @Override
    public final void accept(Boolean bool) {
        Boolean bool2 = bool;
        AppDownloadButtonListener appDownloadButtonListener = this.listener;
        TaskBean taskBean = this.taskBean;
        InventiveAdListAdapter.AdItemBinder adItemBinder = appDownloadButtonListener.binder;
        // The result is unboxed, so the check must deliver a non-null Boolean.
        if (bool2.booleanValue()) {
            adItemBinder.executeCashTask(taskBean);
        } else {
            adItemBinder.handleAdClick(true);
        }
    }
}
