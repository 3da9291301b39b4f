/*
 * Logs a debug line each time the dialog it listens to is dismissed. The constructor argument is
 * not kept.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.DialogInterface;

import com.vivo.android.base.log.VivoLog;

public class SignInDismissLogger implements DialogInterface.OnDismissListener {
    public SignInDismissLogger(GoEarnGoldDialog goEarnGoldDialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        VivoLog.d("NOVEL_DailySignInDialog", "onDismiss");
    }
}
