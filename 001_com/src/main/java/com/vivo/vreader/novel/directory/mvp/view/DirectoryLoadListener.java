/*
 * Scroll-load listener that only keeps a reference to the directory view it serves.
 */
package com.vivo.vreader.novel.directory.mvp.view;

public class DirectoryLoadListener implements NovelLoadMoreListView.OnLoadListener {

    public final DirectoryView directory;

    public DirectoryLoadListener(DirectoryView directory) {
        this.directory = directory;
    }
}
