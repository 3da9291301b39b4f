/*
 * Called when the history delete finishes. It ignores the result value and posts a
 * DeleteSuccessRunnable for the page to the main thread.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.ThreadManager;

/**
 * 删除历史结果消费者
 */
public final class HistoryDeleteResultConsumer implements Consumer {
    public final HistoryPage page;

    public HistoryDeleteResultConsumer(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void accept(Object obj) {
        ThreadManager.getInstance().postToMainThread(new DeleteSuccessRunnable(page));
    }
}
