/*
 * Runs for each finished chapter request started along the HalfReaderRecBooksCallback path,
 * decrementing the manager's pendingCount. A loaded book is queued in loadedBeans and fires the
 * callback at once. A failed one fires the callback only when it was the last pending request.
 */
package com.vivo.vreader.novel.halfreader;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;

public final class HalfReaderCountdownTask implements Runnable {
    public final HalfReaderManager manager;
    public final HalfReaderBookInfo bean;
    public final Action callback;

    @Override
    public final void run() {
        HalfReaderManager manager = this.manager;
        HalfReaderBookInfo bean = this.bean;
        Action callback = this.callback;
        
        // Example: with pendingCount 1, a failed load drops it to 0 and still calls back, so the
        // waiter gets an answer even without a book.
        int newPending = manager.pendingCount - 1;
        manager.pendingCount = newPending;
        boolean isContentLoaded = bean.contentReqState == 1;
        if (isContentLoaded) {
            manager.loadedBeans.add(bean);
            callback.invoke();
        } else if (newPending == 0) {
            callback.invoke();
        }
    }

    public HalfReaderCountdownTask(HalfReaderManager manager, HalfReaderBookInfo bean, Action callback) {
        this.manager = manager;
        this.bean = bean;
        this.callback = callback;
    }
}
