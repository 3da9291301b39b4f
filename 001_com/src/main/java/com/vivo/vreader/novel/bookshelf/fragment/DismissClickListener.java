/*
 * Dialog click listener that dismisses its dialog for whichever button is pressed. It holds no
 * state, so the single static instance can be shared.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance =  new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int value = AutoImportFragment.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
