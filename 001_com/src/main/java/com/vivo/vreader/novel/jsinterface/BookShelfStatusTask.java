/*
 * Checks whether the host's current book is on the bookshelf, then posts a main-thread task that
 * passes the answer to the page. The answer goes out as a javascript: string given to the host
 * view's setTitle, and it names a page callback that the host supplies. The page function runs
 * only if it exists on window.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.novelcenter.view.NovelCenterItem;

public class BookShelfStatusTask implements Runnable {
    public final NovelJsInterface host;

    public BookShelfStatusTask(NovelJsInterface host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Nothing is sent when there is no book or its id is empty.
        if (host.getBookInfo() == null || TextUtils.isEmpty(host.getBookInfo().getBookId())) {
            return;
        }
        // The lookup runs on the calling thread, so the main-thread runnable captures only the
        // final boolean.
        final boolean isChange = host.isBookInBookShelf(host.getBookInfo().getBookId());
        VivoLog.info("NOVEL_NovelJsInterface", "changeBookShelfStatus:     isChange:   " + isChange);
        ThreadManager.getInstance().postToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        NovelCenterItem hostView = host.getHostView();
                        // The host view may already be gone when the main thread runs this, so the
                        // call is skipped in that case.
                        if (hostView != null) {
                            // Example: with a callback name of onShelf and a result of true, the
                            // string is "javascript:if(window.onShelf){window.onShelf(true)}".
                            hostView.setTitle("javascript:if(window." + host.getInBookShelfStatusChange() + "){"
                                    + "window." + host.getInBookShelfStatusChange() + "(" + isChange + ")}");
                        }
                    }
                });

    }
}
