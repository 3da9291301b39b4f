/*
 * Runs button callbacks and closes dialogs on the handler's thread. For what -1, -2 or -3, obj is
 * the listener, which is called with the weakly held dialog; that dialog is null once collected.
 * Code 1 dismisses and code 2 cancels the dialog carried in obj, and other codes are ignored.
 */
package com.vivo.vreader.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class DialogHandler extends Handler {

    public WeakReference<DialogInterface> dialogRef;

    public DialogHandler(DialogInterface dialog) {
        dialogRef = new WeakReference<DialogInterface>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                break;
            case 1:
                // 关闭弹窗
                ((DialogInterface) msg.obj).dismiss();
                break;
            case 2:
                // 取消弹窗
                ((DialogInterface) msg.obj).cancel();
                break;
        }
    }
}
