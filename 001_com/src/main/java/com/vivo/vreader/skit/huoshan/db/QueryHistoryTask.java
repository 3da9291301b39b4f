/*
 * Runnable that fetches at most limit of the latest history entries. It always calls the callback,
 * passing null when the query throws, so the callback must be non-null.
 */
package com.vivo.vreader.skit.huoshan.db;

import androidx.core.util.Consumer;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;

import java.util.List;

public final class QueryHistoryTask implements Runnable {
    public final Consumer callback;
    public final int limit;

    public QueryHistoryTask(Consumer callback, int limit) {
        this.callback = callback;
        this.limit = limit;
    }

    @Override
    public void run() {
        List<HistoryBean> ret = null;
        try {
            ret = HistoryDatabase.getInstance().queryLatestHistory(limit, true);
        } catch (Exception e) {
            VivoLog.debug("SkipDbHelper", e.getMessage());
        }
        callback.accept(ret);
    }
}
