/*
 * Handles key presses on the new-gift dialog. A Back press skips the intro animation and goes
 * straight to the dialog's content, using the same steps GiftAnimatorListener runs when the intro
 * ends.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public final NewGiftDialog host;

    public BackKeyListener(NewGiftDialog host) {
        this.host = host;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Clearing the listener first makes the skip one-shot, so later Back presses are no
            // longer intercepted here and these steps are not repeated.
            host.dialog.setOnKeyListener(null);
            host.firstAnimateView.cancelAnimation();
            host.firstAnimateView.removeAllAnimatorListeners();
            host.firstAnimateView.setVisibility(View.GONE);
            host.contentContainer.setVisibility(View.VISIBLE);
            host.dialog.setCanceledOnTouchOutside(true);

            host.startAnimations();
            // Returning true consumes the Back press so it does not cancel the dialog; any other
            // key returns false and keeps default handling.
            return true;
        }

        return false;
    }
}
