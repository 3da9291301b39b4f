/*
 * Dismiss listener for CashTaskActionDialog that only writes a log line; the owner passed to the
 * constructor is not kept.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.DialogInterface;

import com.vivo.android.base.log.LogUtils;

public class CashTaskActionDialogDismissListener implements DialogInterface.OnDismissListener {
    public CashTaskActionDialogDismissListener(CashTaskActionDialog owner) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.log("NOVEL_CashTaskActionDialog", "onDismiss");
    }
}
