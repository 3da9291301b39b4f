/*
 * Forwards a dialog button's view click to the click listener held by a DialogController. The
 * listener is read from the controller on every click, so one set after this object is made still
 * gets called.
 */
package com.vivo.vreader.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final DialogController controller;

    @Override
    public final void onClick(View view) {
        // Nothing happens while the controller has no listener. When one is set, it gets the
        // controller's dialogInterface with which fixed at 0, whichever button was tapped.
        DialogController dialogController = this.controller;
        DialogInterface.OnClickListener clickListener = dialogController.clickListener;
        if (clickListener != null) {
            clickListener.onClick(dialogController.dialogInterface, 0);
        }
    }

    public ButtonClickListener(DialogController controller) {
        this.controller = controller;
    }
}
