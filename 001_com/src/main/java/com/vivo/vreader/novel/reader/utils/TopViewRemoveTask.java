/*
 * Detaches each live top view registered with ReaderTopViewManager from its parent ViewGroup. The
 * weak references themselves stay in the list. Views without a ViewGroup parent are skipped. Any
 * exception stops the pass and is logged under the manager's tag, so any views after the failing
 * one stay attached.
 */
package com.vivo.vreader.novel.reader.utils;

public final class TopViewRemoveTask implements Runnable {
    public static final TopViewRemoveTask INSTANCE = new TopViewRemoveTask();

    @Override // java.lang.Runnable
    public final void run() {
        java.util.List<java.lang.ref.WeakReference<com.vivo.vreader.novel.reader.ui.view.ReaderTopView>> list = com.vivo.vreader.novel.reader.utils.ReaderTopViewManager.topViews;
        if (list != null) {
            try {
                for (java.lang.ref.WeakReference<com.vivo.vreader.novel.reader.ui.view.ReaderTopView> weakReference : list) {
                    android.widget.FrameLayout frameLayout = weakReference.get();
                    // instanceof is false for a null parent, so this check also skips views that
                    // are not attached.
                    if (frameLayout != null && (frameLayout.getParent() instanceof android.view.ViewGroup)) {
                        ((android.view.ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                    }
                }
            } catch (java.lang.Exception e) {
                com.android.tools.r8.a_2.logException(e, com.android.tools.r8.a_2.newStringBuilder("setNeedAddView error : "), "ReaderTopViewManager");
            }
        }
    }
}
