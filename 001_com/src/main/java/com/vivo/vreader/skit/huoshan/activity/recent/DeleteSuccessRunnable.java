package com.vivo.vreader.skit.huoshan.activity.recent;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;

/**
 * 删除操作完成后的 UI 刷新任务
 */
public final class DeleteSuccessRunnable implements Runnable {
    public final HistoryPage page;

    public DeleteSuccessRunnable(HistoryPage page) {
        this.page = page;
    }

    /**
     * Posted to the main thread by HistoryDeleteResultConsumer. It shows the toast, then reloads the
     * list.
     */
    @Override
    public void run() {
        ToastUtils.showToastResId(R.string.skit_delete_success);
        page.handleRefreshEvent(new HistoryPage.HistoryRefreshEvent());
    }
}
