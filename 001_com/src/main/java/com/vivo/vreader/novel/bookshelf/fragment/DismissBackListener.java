/*
 * Dismiss listener for a fragment's dialog: when the dialog closes and the host's dismissBack flag
 * is set, it runs the host's own back handling.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

/**
 * 弹窗取消时，按需执行 onBackPressed
 */
public final class DismissBackListener implements DialogInterface.OnDismissListener {
    public final NovelCommonFragment dialogHost;

    public DismissBackListener(NovelCommonFragment dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (dialogHost.dismissBack) {
            dialogHost.onBackPressed();
        }
    }
}
