/*
 * A sort-selection listener tied to the import activity. It declares no methods of its own and
 * only holds the activity.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import com.vivo.vreader.novel.bookshelf.view.SortPopupWindow;

public class LocalImportSortCallback implements SortPopupWindow.SortSelectionListener {

    public final LocalNovelImportActivity activity;

    public LocalImportSortCallback(LocalNovelImportActivity activity) {
        this.activity = activity;
    }
}
