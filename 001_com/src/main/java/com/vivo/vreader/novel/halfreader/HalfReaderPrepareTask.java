/*
 * Runnable posted by HalfReaderRecBooksCallback that starts the chapter-content request for one
 * prepared book. The result goes through a HalfReaderDispatchCallback, so the countdown step runs
 * on the manager's handler and the shared callback fires from there.
 */
package com.vivo.vreader.novel.halfreader;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;

public final class HalfReaderPrepareTask implements Runnable {
    public final HalfReaderManager manager;
    public final HalfReaderBookInfo bean;
    public final Action callback;

    @Override
    public final void run() {
        HalfReaderManager manager = this.manager;
        HalfReaderBookInfo bean = this.bean;
        Action callback = this.callback;
        HalfReaderDispatchCallback dispatchCallback = new HalfReaderDispatchCallback(manager, callback);
        CashTaskUtils.requestHalfReaderChapterContent(bean, dispatchCallback);
    }

    public HalfReaderPrepareTask(HalfReaderManager manager, HalfReaderBookInfo bean, Action callback) {
        this.manager = manager;
        this.bean = bean;
        this.callback = callback;
    }
}
