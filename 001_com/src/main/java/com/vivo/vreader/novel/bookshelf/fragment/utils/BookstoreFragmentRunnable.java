package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.vreader.common.utils.NovelUtils;

/**
 * Posted to the home's root view when the bookstore tab fragment is added: once the add has run
 * and the fragment is attached, tells the top tab fragment that it is now the shown one. On the
 * first show the root view is not yet attached, so this runs after the window's first layout,
 * when the store's pager has made its channel pages and the current one can take the call.
 */
public final class BookstoreFragmentRunnable implements Runnable {
    public final Context context;
    public final Fragment target;
    public final boolean loadImmediately;

    public BookstoreFragmentRunnable(Context context, Fragment target, boolean loadImmediately) {
        this.context = context;
        this.target = target;
        this.loadImmediately = loadImmediately;
    }

    @Override
    public void run() {
        if (context instanceof FragmentActivity && NovelUtils.isContextActive(context)
                && (target == null || target.isAdded())) {
            NovelUtils.dispatchFragmentHide((FragmentActivity) context);
        }
    }
}
