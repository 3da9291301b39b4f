/*
 * Handles the cancel button of the exit-ad dialog: it dismisses the manager's dialog, forwards the
 * click to the optional delegate, then reports click code 2.
 */
package com.vivo.vreader.novel.reader.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.android.base.log.VivoLog;

/**
 * 弹出的对话框取消按钮的响应回调
 */
public final class ExitAdNegativeListener implements DialogInterface.OnClickListener {
    public final ExitAdManager manager;
    public final DialogInterface.OnClickListener delegate;

    public ExitAdNegativeListener(ExitAdManager manager,
            DialogInterface.OnClickListener delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VivoLog.debug("NOVEL_ExitAdManager", "click NegativeButton");
        AlertDialog exitDialog = manager.dialog;
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        // A null delegate skips forwarding, but the report still goes out.
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
        ExitAdManager.reportExitAdClick(2);
    }
}
