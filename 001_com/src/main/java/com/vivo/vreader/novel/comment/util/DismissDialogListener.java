/*
 * Dialog button listener that only dismisses the dialog it is attached to; the shared
 * DISMISS_LISTENER instance holds no state, so any dialog can use it.
 */
package com.vivo.vreader.novel.comment.util;

import android.content.DialogInterface;

/**
 * 关闭弹窗监听器
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener DISMISS_LISTENER = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
