/*
 * Applies a requested visibility to the registered top views, but only to those whose id matches
 * the vertical reader view id. All other top views keep their current visibility.
 */
package com.vivo.vreader.novel.reader.utils;

import java.util.Objects;

public final class TopViewVisibilityTask implements Runnable {
    public final com.vivo.vreader.novel.reader.utils.ReaderTopViewManager manager;
    public final int visibility;

    public TopViewVisibilityTask(com.vivo.vreader.novel.reader.utils.ReaderTopViewManager readerTopViewManagerVar, int i) {
        manager = readerTopViewManagerVar;
        visibility = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        com.vivo.vreader.novel.reader.utils.ReaderTopViewManager readerTopViewManagerVar = manager;
        int i = visibility;
        // Fails fast on a null manager, whose flag is read inside the loop.
        Objects.requireNonNull(readerTopViewManagerVar);
        for (java.lang.ref.WeakReference<com.vivo.vreader.novel.reader.ui.view.ReaderTopView> weakReference : com.vivo.vreader.novel.reader.utils.ReaderTopViewManager.topViews) {
            android.widget.FrameLayout frameLayout = weakReference.get();
            if (frameLayout != null && frameLayout.getId() == com.vivo.vreader.novel.reader.ui.view.ReaderTopView.getVerticalReaderViewId()) {
                // When verticalViewEnabled is false, the view is forced to 8 (View.GONE) whatever
                // was requested. For example, asking for VISIBLE with the flag off still hides the
                // view.
                frameLayout.setVisibility(readerTopViewManagerVar.verticalViewEnabled ? i : 8);
            }
        }
    }
}
