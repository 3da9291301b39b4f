/*
 * Dialog button listener that dismisses the dialog and then passes its stored script string to the
 * bridge's evaluateJsString. The button index `which` is ignored, so every button the listener is
 * attached to runs the same script.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final NovelBookStoreJsBridge owner;
    public final String callbackArg;

    public ConfirmClickListener(NovelBookStoreJsBridge owner, String callbackArg) {
        this.owner = owner;
        this.callbackArg = callbackArg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NovelBookStoreJsBridge bridge = owner;
        dialog.dismiss();
        bridge.evaluateJsString(callbackArg);
    }
}
