/*
 * Handles the confirm button of the exit-ad dialog: after dismissing the manager's dialog and
 * forwarding the click to the optional delegate, it reports click code 3 and starts the bookshelf
 * activity with the intent built by createIntentWithBook.
 */
package com.vivo.vreader.novel.reader.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;

/**
 * 弹出的对话框确定按钮的响应回调
 */
public final class ExitAdPositiveListener implements DialogInterface.OnClickListener {
    public final ExitAdManager manager;
    public final DialogInterface.OnClickListener delegate;
    /**
     * Context that starts the bookshelf activity on confirm.
     */
    public final Context context;

    public ExitAdPositiveListener(ExitAdManager manager,
            DialogInterface.OnClickListener delegate,
            Context context) {
        this.manager = manager;
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VivoLog.debug("NOVEL_ExitAdManager", "click PositiveButton");
        AlertDialog exitDialog = manager.dialog;
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
        // The report is sent before the activity starts, so it goes out even if starting fails.
        ExitAdManager.reportExitAdClick(3);
        context.startActivity(NovelBookshelfActivity.createIntentWithBook(context, "0", null, -1, null, null));
    }

}
