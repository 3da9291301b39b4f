/*
 * Holds its SortPopupWindow and serves as the sort option adapter's listener.
 */
package com.vivo.vreader.novel.bookshelf.view;

import com.vivo.vreader.novel.bookshelf.adapter.SortOptionAdapter;

public class SortMenuItemListener implements SortOptionAdapter.OnSortOptionListener {

    public final SortPopupWindow popup;

    public SortMenuItemListener(final SortPopupWindow popup) {
        this.popup = popup;
    }
}
