/*
 * Shows a warning dialog before a font download, with a cancel button that only dismisses it and a
 * continue button handled by DownloadConfirmListener. The manager keeps a weak reference to the
 * last dialog, so a second task does nothing while one is still showing. Because it creates and
 * shows a dialog, it has to run on the main thread with a context that can host one.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.app.AlertDialog;
import android.content.Context;

import com.vivo.vreader.R;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.lang.ref.WeakReference;

public final class ShowDownloadWarningTask implements Runnable {

    public final FontDownloadManager fontDownloadManager;
    public final Context context;
    public final DownloadItem downloadItem;
    public final String fontName;

    public ShowDownloadWarningTask(FontDownloadManager fontDownloadManager, Context context, DownloadItem downloadItem, String str) {
        this.fontDownloadManager = fontDownloadManager;
        this.context = context;
        this.downloadItem = downloadItem;
        this.fontName = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FontDownloadManager fontDownloadManager = this.fontDownloadManager;
        Context context = this.context;
        DownloadItem downloadItem = this.downloadItem;
        String str = this.fontName;
        WeakReference<AlertDialog> weakReference = fontDownloadManager.alertDialogRef;
        // A dialog that has been closed or garbage-collected no longer blocks a new one.
        if (weakReference != null) {
            AlertDialog alertDialog = weakReference.get();
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
        }
        BrowserAlertDialog.BrowserAlertDialogBuilder createDialogBuilder = NovelReaderUtils.createDialogBuilder(context);
        createDialogBuilder.titleRes(R.string.reader_font_download_dialog_warning_title);
        createDialogBuilder.messageRes(R.string.reader_font_download_dialog_warning);
        createDialogBuilder.negativeButtonRes(R.string.reader_font_cancle_download, DismissDialogListener.instance);
        createDialogBuilder.positiveButtonRes(R.string.reader_font_continue_download, new DownloadConfirmListener(fontDownloadManager, downloadItem, str, context));
        AlertDialog create = createDialogBuilder.create();
        // Touching outside cancels the dialog without calling either button listener, so
        // DownloadConfirmListener does not run on that path.
        create.setCanceledOnTouchOutside(true);
        create.show();
        // Held weakly so the manager does not keep a closed dialog alive.
        fontDownloadManager.alertDialogRef = new WeakReference<>(create);
    }
}
