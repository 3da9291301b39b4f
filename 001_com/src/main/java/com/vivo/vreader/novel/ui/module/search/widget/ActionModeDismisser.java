/*
 * Closes the edit text's open action mode if there is one; the insertion callback posts it with a
 * delay so the cursor toolbar closes itself.
 */
package com.vivo.vreader.novel.ui.module.search.widget;

import android.view.ActionMode;

public class ActionModeDismisser implements Runnable {
    public final NovelSearchUrlEditText editText;

    public ActionModeDismisser(NovelSearchUrlEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        ActionMode mode = editText.actionMode;
        if (mode != null) {
            mode.finish();
        }
    }

}
