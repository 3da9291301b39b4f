/*
 * Keeps a DeeplinkOpenDialog reference as its DismissListener and declares no methods of its own.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

public class MultiAppDialogListener implements DeeplinkOpenDialog.DismissListener {
    public final DeeplinkOpenDialog dialog;
    public MultiAppDialogListener(DeeplinkOpenDialog deeplinkOpenDialog) {
        this.dialog = deeplinkOpenDialog;
    }
}
