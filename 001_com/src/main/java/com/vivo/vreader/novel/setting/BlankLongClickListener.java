/*
 * A single shared long-click listener that always returns false, so the long click is left
 * unconsumed.
 */
package com.vivo.vreader.novel.setting;

import android.view.View;

public final class BlankLongClickListener implements View.OnLongClickListener {

    public static final BlankLongClickListener INSTANCE = new BlankLongClickListener();

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
