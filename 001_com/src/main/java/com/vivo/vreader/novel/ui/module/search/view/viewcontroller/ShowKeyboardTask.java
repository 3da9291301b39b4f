/*
 * Focuses the edit box and then asks the input method to show the keyboard for it, since
 * showSoftInput works on the focused view. SearchBarView posts it 200 ms after the box's first
 * layout.
 */
package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardTask implements Runnable {
    public final SearchBarView host;

    public ShowKeyboardTask(SearchBarView host) {
        this.host = host;
    }

    public void run() {
        this.host.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)this.host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.host.editText, 0);
    }
}
