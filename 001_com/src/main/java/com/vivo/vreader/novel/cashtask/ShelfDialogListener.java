package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;

/**
 * Listener of a page's retention dialog: keeps the page, so closing the dialog can take the page
 * back (CashTaskDismissListener).
 */
public class ShelfDialogListener implements CashTaskDialogHelper.DialogListener2 {
    public final NovelBaseFragment fragment;

    public ShelfDialogListener(NovelBaseFragment fragment) {
        this.fragment = fragment;
    }
}
