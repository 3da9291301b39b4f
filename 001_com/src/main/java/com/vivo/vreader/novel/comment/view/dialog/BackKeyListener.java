/*
 * Key listener that closes its CommentDialog when the back key arrives, consuming that key and
 * returning false so every other key passes on.
 */
package com.vivo.vreader.novel.comment.view.dialog;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final CommentDialog dialog;
    public BackKeyListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key code is checked, not the key action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
