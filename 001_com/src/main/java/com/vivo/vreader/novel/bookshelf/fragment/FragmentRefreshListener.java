/*
 * Ties a daily reading welfare dialog listener to a BookshelfFragment; the class defines no
 * behavior beyond storing that fragment.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.cashtask.view.DailyReadingWelfareDialog;

public final class FragmentRefreshListener implements DailyReadingWelfareDialog.DailyReadingWelfareListener {
    public final BookshelfFragment fragment;

    public FragmentRefreshListener(BookshelfFragment fragment) {
        this.fragment = fragment;
    }
}
