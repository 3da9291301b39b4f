/*
 * Holds the owning directory view for the adapter's click-listener type; it declares no methods of
 * its own.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import com.vivo.vreader.novel.directory.adapter.DirectoryAdapter;

public class DirectoryViewAdapterCallback implements DirectoryAdapter
        .DirectoryClickListener {
    public final NovelDirectoryView directoryView;

    public DirectoryViewAdapterCallback(NovelDirectoryView directoryView) {
        this.directoryView = directoryView;
    }

}
