/*
 * Builds and shows a dialog from texts and callback script strings supplied by the page. The title
 * and positive text replace the builder's values only when non-empty, while the neutral and
 * negative texts are set as given. The neutral button dismisses the dialog and evaluates
 * neutralCallback, the negative button gets a ConfirmDialogClickListener built from jsName, and
 * cancelling evaluates cancelCallback.
 */
package com.vivo.vreader.novel.jsinterface;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

public final class ShowDialogTask implements Runnable {
    public final NovelBookStoreJsBridge owner;
    public final String title;
    public final String positiveText;
    public final String neutralText;
    public final String neutralCallback;
    public final String negativeText;
    public final String jsName;
    public final int nightMode;
    public final String cancelCallback;

    public ShowDialogTask(NovelBookStoreJsBridge owner, String title, String positiveText,
                   String neutralText, String neutralCallback, String negativeText, String jsName, int nightMode, String cancelCallback) {
        this.owner = owner;
        this.title = title;
        this.positiveText = positiveText;
        this.neutralText = neutralText;
        this.neutralCallback = neutralCallback;
        this.negativeText = negativeText;
        this.jsName = jsName;
        this.nightMode = nightMode;
        this.cancelCallback = cancelCallback;
    }

    @Override
    public final void run() {
        NovelBookStoreJsBridge bridge = owner;
        BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(bridge.context);
        if (!TextUtils.isEmpty(title)) {
            builder.params.title = title;
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.params.positiveText = positiveText;
        }
        DialogParams params = builder.params;
        params.neutralText = neutralText;
        params.neutralListener = new ConfirmClickListener(bridge, neutralCallback);
        params.negativeText = negativeText;
        params.negativeListener = new ConfirmDialogClickListener(bridge, jsName);
        // Only a value of exactly 1 turns night mode on; 0, 2 or any other value leaves it off.
        params.isNightMode = nightMode == 1;
        AlertDialog dialog = builder.create();
        // The cancel listener is set on the created dialog rather than through params, and before
        // show, so it is in place for the first cancel.
        dialog.setOnCancelListener(new CancelClickListener(bridge, cancelCallback));
        dialog.show();
    }
}
