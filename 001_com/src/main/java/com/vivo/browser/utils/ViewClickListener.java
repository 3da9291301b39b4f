package com.vivo.browser.utils;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

/**
 * A view click listener that ignores a second tap within SafeClickListener.INTERVAL; the action
 * goes in onViewClick.
 */
public abstract class ViewClickListener extends SafeClickListener {

    @Override
    public void onSafeClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
