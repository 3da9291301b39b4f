/*
 * Handles the recommended-books reply for the callback-driven load path. A failure or an empty
 * list fires the callback at once. Otherwise the list refills the manager's recBookQueue. The
 * first book that builds a HalfReaderBookInfo raises pendingCount and is posted as a
 * HalfReaderPrepareTask, which leaves the callback to HalfReaderCountdownTask.
 */
package com.vivo.vreader.novel.halfreader;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.halfreader.bean.HalfBookInfoBean;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;

import java.util.List;

public class HalfReaderRecBooksCallback implements HalfReaderRecBooksListener {
    public final Action callback;
    public final HalfReaderManager manager;

    public HalfReaderRecBooksCallback(HalfReaderManager manager, Action callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String message) {
        com.android.tools.r8.a_2.Q0("onRequestRecBooksFail ", code, ", ", message, "NOVEL_HalfReaderManager");
        callback.invoke();
    }

    @Override
    public void onSuccess(boolean hasNext, List<HalfBookInfoBean> bookList) {
        com.android.tools.r8.a_2.e1(new StringBuilder().append("onRequestRecBooksSuccess hasNext:").append(hasNext)
                .append(", bookList.size:"), bookList == null ? 0 : bookList.size(), "NOVEL_HalfReaderManager");
        this.manager.hasNext = hasNext;
        if (QCrashUtils.isListEmpty(bookList)) {
            callback.invoke();
            return;
        }
        manager.recBookQueue.clear();
        manager.recBookQueue.addAll(bookList);
        // The do-while runs at least once. A null poll hits continue, which re-tests the
        // condition, so the loop ends once the queue is empty. Books that fail to build are
        // dropped.
        do {
            HalfBookInfoBean item = manager.recBookQueue.poll();
            if (item == null) {
                continue;
            }

            HalfReaderBookInfo bean = CashTaskUtils.buildHalfReaderBookInfo(item);
            if (bean != null) {
                manager.pendingCount++;
                ThreadHandlerManager.getInstance().postToHandler(new HalfReaderPrepareTask(manager, bean, callback), "VHandlerThread");
                break;
            }
        } while (!manager.recBookQueue.isEmpty());
        // Zero means no book was posted and none is pending from before, so the callback fires
        // here instead of from a countdown task.
        if (manager.pendingCount == 0) {
            callback.invoke();
        }
    }
}
