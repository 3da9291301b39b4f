/*
 * Gives the comment editor's text field focus and then opens the soft keyboard for it.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardRunnable implements Runnable {

    public final BookCommentEditActivity activity;

    public ShowKeyboardRunnable(BookCommentEditActivity bookCommentEditActivity) {
        this.activity = bookCommentEditActivity;
    }

    @Override
    public void run() {
        // Focus comes first, because the input method shows its keyboard for the view that has
        // focus.
        this.activity.editText.requestFocus();
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.activity.editText, 0);
    }
}
