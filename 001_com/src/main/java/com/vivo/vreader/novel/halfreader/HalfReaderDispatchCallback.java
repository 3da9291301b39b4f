/*
 * Carries a chapter-content result over to the handler named "NOVEL_HalfReaderManager" by posting
 * a HalfReaderCountdownTask there. The pendingCount and loadedBeans updates therefore run on that
 * handler, not on the thread that delivered the result.
 */
package com.vivo.vreader.novel.halfreader;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;

public final class HalfReaderDispatchCallback implements HalfReaderResultListener {
    public final HalfReaderManager manager;
    public final Action callback;

    @Override
    public final void onResult(HalfReaderBookInfo beanInfo) {
        ThreadHandlerManager threadManager = ThreadHandlerManager.getInstance();
        threadManager.postToHandler(new HalfReaderCountdownTask(this.manager, beanInfo, this.callback), "NOVEL_HalfReaderManager");
    }

    public HalfReaderDispatchCallback(HalfReaderManager manager, Action callback) {
        this.manager = manager;
        this.callback = callback;
    }
}
