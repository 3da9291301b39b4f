/*
 * Runnable that sets up the daily sign-in dialog carrying ad content, capturing all its inputs at
 * construction. When run, it builds a SignInDialog if a sign stimulate pop config exists and the
 * app store check passed. Otherwise it reuses or creates a DailyWelfareSignInDialog, fills it with
 * the first ad, and hands it to DailyDialogManager.showOrQueueDialog. Either dialog is kept on
 * presenter.outer, so later runs and other code on that object share it.
 */
package com.vivo.vreader.novel.cashtask.utils;

import android.content.Context;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.view.DailyWelfareSignInDialog;
import com.vivo.vreader.novel.cashtask.view.SignInDialog;
import com.vivo.vreader.novel.download.AppStoreDownloadManager;

import java.util.List;

public final class ShowAdDialogTask implements Runnable {
    /**
     * Dialogs created here are kept on presenter.outer as popupDialog or openAppView.
     */
    public final DailyDialogManager.CashTaskCallback presenter;
    public final Context context;
    public final boolean showDialog;
    public final CashTaskJsInterface.WebViewHolder callback;
    public final int index;
    public final int total;
    public final TaskBean taskBean;
    public final List adList;

    public ShowAdDialogTask(DailyDialogManager.CashTaskCallback presenter, Context c, boolean showDialog,
                            CashTaskJsInterface.WebViewHolder callback, int index, int total, TaskBean taskBean,
                            List adList) {
        this.presenter = presenter;
        this.context = c;
        this.showDialog = showDialog;
        this.callback = callback;
        this.index = index;
        this.total = total;
        this.taskBean = taskBean;
        this.adList = adList;
    }

    @Override public final void run() {
        DailyDialogManager.CashTaskCallback p = presenter;
        Context ctx = context;
        boolean check = showDialog;
        CashTaskJsInterface.WebViewHolder cb = callback;
        int idx = index;
        int tot = total;
        TaskBean tb = taskBean;
        List ads = adList;

        // The SignInDialog path runs only when both conditions hold; any other case falls back to
        // the DailyWelfareSignInDialog.
        if (CashTaskManager.getInstance().signStimulatePopConfig != null
                && AppStoreDownloadManager.getInstance().appStoreVersionOk) {
            // Each run builds a fresh SignInDialog that replaces any earlier popupDialog. It is
            // prepared by initViews below and not passed to showOrQueueDialog.
            p.outer.popupDialog = new SignInDialog(ctx, new DialogActionCallback(p.outer, check, cb));
            // index becomes signedDays, total becomes coinTotal, and showDialog becomes signedIn.
            p.outer.popupDialog.taskBean = tb;
            p.outer.popupDialog.adList = ads;
            p.outer.popupDialog.signedDays = idx;
            p.outer.popupDialog.coinTotal = tot;
            p.outer.popupDialog.signedIn = check;
            p.outer.popupDialog.label = AccountManager.getInstance().getOpenId();
            p.outer.popupDialog.initViews();
        } else {
            // This dialog is created once and reused, so each run overwrites its fields.
            if (p.outer.openAppView == null) {
                p.outer.openAppView = new DailyWelfareSignInDialog(ctx, new OpenAppDownloadCallback(p, cb));
            }

            DailyWelfareSignInDialog dialog = p.outer.openAppView;
            // adList must be non-empty and start with a CpdAdObject; an empty list throws
            // IndexOutOfBoundsException, and another type throws ClassCastException.
            CpdAdObject spot = (CpdAdObject) ads.get(0);
            dialog.task = tb;
            dialog.adObject = spot;
            dialog.signDays = idx;
            dialog.coinCount = tot;
            dialog.label = AccountManager.getInstance().getOpenId();
            DailyDialogManager.showOrQueueDialog(p.outer, p.outer.openAppView);
        }
    }
}
