/*
 * A shared, stateless runnable that refreshes the skin of each top view still referenced in
 * ReaderTopViewManager's weak-reference list.
 */
package com.vivo.vreader.novel.reader.utils;

public final class TopViewRefreshTask implements Runnable {
    public static final TopViewRefreshTask INSTANCE = new TopViewRefreshTask();

    @Override // java.lang.Runnable
    public final void run() {
        for (java.lang.ref.WeakReference<com.vivo.vreader.novel.reader.ui.view.ReaderTopView> weakReference : com.vivo.vreader.novel.reader.utils.ReaderTopViewManager.topViews) {
            com.vivo.vreader.novel.reader.ui.view.ReaderTopView readerTopView = weakReference.get();
            // A view that has been garbage-collected falls into this empty branch, and the loop
            // moves on to the next entry.
            if (readerTopView == null) {
            } else {
                readerTopView.refreshSkin();
            }
        }
    }
}
