/*
 * Dialog cancel listener that passes its stored script string to the bridge's evaluateJsString
 * when the dialog is cancelled. A separate instance is created for each dialog.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnCancelListener {
    public final NovelBookStoreJsBridge owner;
    public final String callbackArg;

    public CancelClickListener(NovelBookStoreJsBridge owner, String callbackArg) {
        this.owner = owner;
        this.callbackArg = callbackArg;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.evaluateJsString(callbackArg);
    }
}
