/*
 * Handles the skip button of the exit-ad dialog: it dismisses the manager's dialog, forwards the
 * click to the optional delegate and reports button code 1 with the ad position as novel_id.
 */
package com.vivo.vreader.novel.reader.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.android.base.log.VivoLog;

/**
 * 弹出的对话框略过按钮的响应回调
 */
public final class ExitAdSkipListener implements DialogInterface.OnClickListener {
    public final ExitAdManager manager;
    public final DialogInterface.OnClickListener delegate;
    public final String adPosition;

    public ExitAdSkipListener(ExitAdManager manager,
            DialogInterface.OnClickListener delegate, String adposition) {
        this.manager = manager;
        this.delegate = delegate;
        this.adPosition = adposition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VivoLog.debug("NOVEL_ExitAdManager", "click NegativeButton");
        AlertDialog exitDialog = manager.dialog;
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
        // Code 1 is the cancel value of reportExitAdButton; the download listener sends 0 for the
        // same report.
        ExitAdManager.reportExitAdButton(adPosition, 1);
    }
}
