package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.vivo.vreader.common.utils.NovelUtils;

/**
 * Posted when a new tab fragment is added: once the add has run, tells the top tab fragment that
 * it is now the shown one.
 */
public final class MyFragmentRunnable implements Runnable {
    public final Context context;

    public MyFragmentRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context instanceof FragmentActivity && NovelUtils.isContextActive(context)) {
            NovelUtils.dispatchFragmentHide((FragmentActivity) context);
        }
    }
}
