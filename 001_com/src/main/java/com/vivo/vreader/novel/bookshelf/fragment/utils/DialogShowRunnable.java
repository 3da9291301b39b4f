/*
 * Runnable that dispatches fragment show through NovelUtils for the context it was given.
 */
package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.vivo.vreader.common.utils.NovelUtils;

public class DialogShowRunnable implements Runnable {

    public final Context context;

    public DialogShowRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The cast needs a FragmentActivity; any other Context throws ClassCastException when run.
        NovelUtils.dispatchFragmentShow((FragmentActivity) this.context);
    }
}
