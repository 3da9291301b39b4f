package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.vivo.vreader.common.utils.NovelUtils;

/**
 * Posted when a new tab fragment is added, ahead of the add's commit: runs the pending add, then
 * tells the top tab fragment that it is now the shown one.
 */
public final class ShelfFragmentRunnable implements Runnable {
    public final Context context;

    public ShelfFragmentRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context instanceof FragmentActivity && NovelUtils.isContextActive(context)) {
            ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();
            NovelUtils.dispatchFragmentHide((FragmentActivity) context);
        }
    }
}
