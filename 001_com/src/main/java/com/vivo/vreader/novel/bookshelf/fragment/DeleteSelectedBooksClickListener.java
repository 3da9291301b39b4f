/*
 * Confirm handler for deleting shelf books. It passes the selected book ids to the content
 * fragment's updateBooks and clears the list selection. It then clears download directories for
 * the selected keys.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;

import java.util.HashSet;

public final class DeleteSelectedBooksClickListener implements DialogInterface.OnClickListener {
    public final BookshelfFragment shelfFragment;

    public DeleteSelectedBooksClickListener(BookshelfFragment fragment) {
        this.shelfFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BookshelfFragment fragment = this.shelfFragment;
        // Both sets are copied first, so later changes to the fragment's selection sets do not
        // alter what is passed on.
        HashSet selectedBooks = new HashSet<>(fragment.selectedBookIds);
        HashSet selectedDownloads = new HashSet<>(fragment.selectedKeys);
        BookshelfContentFragment contentFragment = fragment.shelfListFragment;
        // Without a content fragment, the shelf update and the selection reset are skipped, but
        // the download directories below are still cleared.
        if (contentFragment != null) {
            contentFragment.updateBooks(selectedBooks);
            BookshelfListAdapter adapter = fragment.shelfListFragment.currentPage.adapter;
            if (adapter != null) {
                adapter.clearSelection();
            }
        }
        DownloadDbManager.getInstance().clearBookDirs(selectedDownloads);
    }

}
