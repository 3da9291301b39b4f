/*
 * Sends the page behind the dialog back whenever the dialog is dismissed, whether by a button, by
 * cancel or from code.
 */
package com.vivo.vreader.novel.cashtask;

import android.app.Activity;
import android.content.DialogInterface;

import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;

/**
 * 弹窗关闭时，若设置了监听器，则让所在页面执行返回操作
 */
public class CashTaskDismissListener implements DialogInterface.OnDismissListener {

    public final CashTaskDialogHelper dialogHelper;

    public CashTaskDismissListener(CashTaskDialogHelper cashTaskDialogHelper) {
        this.dialogHelper = cashTaskDialogHelper;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CashTaskDialogHelper.DialogListener2 dialogListener2 = dialogHelper.listener;
        if (dialogListener2 != null) {
            // Only ShelfDialogListener works here; any other listener type, or a fragment whose
            // activity is not an Activity, throws ClassCastException.
            NovelBaseFragment fragment = ((ShelfDialogListener) dialogListener2).fragment;
            ((Activity) fragment.activity).onBackPressed();
        }
    }
}
