/*
 * Deletes the chosen history entries. It leaves edit mode, queues the database delete with a
 * consumer that later refreshes the page, and reports one operation per entry right away rather
 * than after the delete has finished.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.db.DatabaseExecutor;
import com.vivo.vreader.skit.huoshan.db.DeleteHistoryTask;

import java.util.List;

/**
 * 删除历史记录 Action
 */
public final class DeleteHistoryAction implements Action {
    public final HistoryPage page;
    public final List historyList;

    public DeleteHistoryAction(HistoryPage page, List historyList) {
        this.page = page;
        this.historyList = historyList;
    }

    @Override
    public void invoke() {
        // Edit mode is switched off before the delete is queued, so the page has already left edit
        // mode when the refresh comes back.
        page.applyEditState(false, false);

        HistoryDeleteResultConsumer resultConsumer = new HistoryDeleteResultConsumer(page);
        // The delete runs on DatabaseExecutor; HistoryDeleteResultConsumer brings completion back to the
        // main thread.
        DatabaseExecutor.getInstance().execute(
                new DeleteHistoryTask(historyList, resultConsumer));

        // Null entries are skipped. An entry whose skit bean resolves to null is still reported,
        // with a null source.
        for (Object item : historyList) {
            HistoryBean historyBean = (HistoryBean) item;
            if (historyBean == null) {
                continue;
            }
            HuoshanSkitApi.reportOperation(
                    3,
                    historyBean.id,
                    historyBean.getBean() == null ? null : historyBean.getBean().source,
                    page.sourceType,
                    page.sourceId);
        }
    }
}
