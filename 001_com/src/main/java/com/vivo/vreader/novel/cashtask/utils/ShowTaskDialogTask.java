/*
 * Runnable that picks and fills the daily sign-in welfare dialog for the current account. New
 * users get a DailySignInWelfareDialog. Other users get an OldUserDailySignInWelfareDialog, but
 * only when showSecondary is true; otherwise nothing is shown. Each dialog is created lazily on
 * presenter.outer, reused across runs, and passed to DailyDialogManager.showOrQueueDialog.
 */
package com.vivo.vreader.novel.cashtask.utils;

import android.content.Context;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.view.DailySignInWelfareDialog;
import com.vivo.vreader.novel.cashtask.view.OldUserDailySignInWelfareDialog;

public final class ShowTaskDialogTask implements Runnable {
    public final DailyDialogManager.CashTaskCallback presenter;
    public final Context context;
    /**
     * When false, a user who is not new gets no dialog at all.
     */
    public final boolean showSecondary;
    /**
     * Used as the sign-in day count in both dialogs.
     */
    public final int posX;
    /**
     * Used as the gold amount in the new-user dialog only.
     */
    public final int posY;

    public ShowTaskDialogTask(DailyDialogManager.CashTaskCallback presenter, Context c, int posX, int posY,
                              boolean showSecondary) {
        this.presenter = presenter;
        this.context = c;
        this.posX = posX;
        this.posY = posY;
        this.showSecondary = showSecondary;
    }

    @Override public final void run() {
        DailyDialogManager.CashTaskCallback p = presenter;
        Context ctx = context;
        int x = posX;
        int y = posY;
        boolean show2nd = showSecondary;

        String openId = CashTaskManager.getInstance().getOpenId();
        // The new-user check reads CashTaskPrefs, which defaults to true for an empty open id.
        if (CashTaskPrefs.isNewUser(openId)) {
            if (p.outer.taskDialog == null) {
                p.outer.taskDialog = new DailySignInWelfareDialog(ctx);
            }
            DailySignInWelfareDialog dialog = p.outer.taskDialog;
            dialog.signInDays = x;
            dialog.goldAmount = y;
            dialog.label = AccountManager.getInstance().getOpenId();
            // Called only after signInDays and goldAmount are set for this run.
            dialog.refreshCoinText();
            DailyDialogManager.showOrQueueDialog(p.outer, p.outer.taskDialog);
        } else if (show2nd) {
            if (p.outer.welfareDialog == null) {
                p.outer.welfareDialog = new OldUserDailySignInWelfareDialog(ctx);
            }
            OldUserDailySignInWelfareDialog dialog = p.outer.welfareDialog;
            dialog.signInCount = x;
            dialog.label = AccountManager.getInstance().getOpenId();
            DailyDialogManager.showOrQueueDialog(p.outer, p.outer.welfareDialog);
        }
    }
}
