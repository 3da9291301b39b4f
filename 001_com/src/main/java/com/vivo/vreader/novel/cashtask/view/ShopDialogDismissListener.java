/*
 * When a DailyWelfareSignInDialog is dismissed, this listener checks that any listener it holds is
 * an OpenAppDownloadCallback.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.DialogInterface;

import com.vivo.vreader.novel.cashtask.utils.OpenAppDownloadCallback;

public final class ShopDialogDismissListener implements DialogInterface.OnDismissListener {
    // 持有DailyWelfareSignInDialog的引用
    public final DailyWelfareSignInDialog state;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DailyWelfareSignInDialog state = this.state;
        DailyWelfareSignInDialog.DialogListener2 listener2 = state.listener;
        if (listener2 != null) {
            // The cast throws ClassCastException for any other listener type. A null listener
            // skips the cast, and nothing else follows either way.
            OpenAppDownloadCallback callback = (OpenAppDownloadCallback) listener2;
        }
    }

    // 构造方法
    public ShopDialogDismissListener(DailyWelfareSignInDialog state) {
        this.state = state;
    }
}
