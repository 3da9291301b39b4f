/*
 * A shared, stateless runnable that stops the progress animation on each top view still alive in
 * ReaderTopViewManager's weak-reference list. Collected entries are skipped.
 */
package com.vivo.vreader.novel.reader.utils;

public final class TopViewUpdateTask implements Runnable {
    public static final TopViewUpdateTask INSTANCE = new TopViewUpdateTask();

    @Override // java.lang.Runnable
    public final void run() {
        for (java.lang.ref.WeakReference<com.vivo.vreader.novel.reader.ui.view.ReaderTopView> weakReference : com.vivo.vreader.novel.reader.utils.ReaderTopViewManager.topViews) {
            com.vivo.vreader.novel.reader.ui.view.ReaderTopView readerTopView = weakReference.get();
            if (readerTopView != null) {
                readerTopView.stopProgressAnim();
            }
        }
    }
}
