/*
 * Dialog click listener that passes the stored jsName to the bridge's evaluateJsString and then
 * dismisses the dialog. It ignores the which index, so every button it is attached to behaves the
 * same.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final NovelBookStoreJsBridge handler;
    public final String jsName;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.evaluateJsString(this.jsName);
        dialog.dismiss();
    }

    public ConfirmDialogClickListener(NovelBookStoreJsBridge handler, String jsName) {
        this.handler = handler;
        this.jsName = jsName;
    }
}
