/*
 * Moves focus to the dialog's author field and asks the input method service to show the soft
 * keyboard for it. FeedbackDialog posts it shortly after the dialog is shown.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardRunnable implements Runnable {
    public final FeedbackDialog dialog;

    public ShowKeyboardRunnable(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.authorEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(dialog.authorEdit, 0);
    }
}
