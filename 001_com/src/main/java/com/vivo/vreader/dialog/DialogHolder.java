/*
 * Holds a dialog together with its context, dismiss listener and click listener, and can close it
 * only when it is actually on screen.
 */
package com.vivo.vreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHolder {
    public DialogInterface.OnClickListener clickListener;
    public final DialogInterface.OnDismissListener dismissListener;
    public final Context context;
    /**
     * Stays null until a dialog is assigned, and dismissDialog does nothing until then.
     */
    public Dialog dialog;

    public DialogHolder(Context context, DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.dismissListener = dismissListener;
    }

    public void dismissDialog() {
        // A dialog that is null or already hidden is skipped, so calling this twice is harmless.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
