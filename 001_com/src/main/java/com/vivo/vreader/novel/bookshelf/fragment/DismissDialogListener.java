/*
 * Shared stateless button handler: any button, whatever its which value, dismisses the dialog, so
 * the one INSTANCE can serve every dialog.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

/** 点击后关闭弹框 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
