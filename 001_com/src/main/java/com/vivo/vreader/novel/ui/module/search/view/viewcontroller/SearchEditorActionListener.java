/*
 * Consumes every editor action except IME_ACTION_GO, for which it returns false so the default
 * handling runs; it keeps no state.
 */
package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public SearchEditorActionListener(SearchBarView searchBarView) {
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return actionId != EditorInfo.IME_ACTION_GO;
    }
}
