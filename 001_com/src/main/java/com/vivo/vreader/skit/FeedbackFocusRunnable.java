/*
 * Runnable that focuses the feedback activity's edit text, then asks the input method service to
 * show the soft keyboard for it.
 */
package com.vivo.vreader.skit;

import android.view.inputmethod.InputMethodManager;

public final class FeedbackFocusRunnable implements Runnable {
    public final SkitFeedbackActivity activity;

    public FeedbackFocusRunnable(SkitFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Focus comes first because showSoftInput acts on the focused view.
        this.activity.editText.requestFocus();
        InputMethodManager imm = (android.view.inputmethod.InputMethodManager) 
            this.activity.getSystemService("input_method");
        imm.showSoftInput(this.activity.editText, 0);
    }
}
