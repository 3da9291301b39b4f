/*
 * Shared long-click listener that always returns true, so any long press on a view it is attached
 * to is consumed.
 */
package com.vivo.vreader.novel.basewebview;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    public static final ConsumeLongClickListener instance = new ConsumeLongClickListener();

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
