/*
 * Hides the soft keyboard from the edit box's window when the box loses focus; gaining focus does
 * nothing here, since ShowKeyboardTask opens the keyboard. It checks that the edit box is present
 * before using it.
 */
package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final SearchBarView host;

    public SearchFocusChangeListener(SearchBarView host) {
        this.host = host;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            View view = host.editText;
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
