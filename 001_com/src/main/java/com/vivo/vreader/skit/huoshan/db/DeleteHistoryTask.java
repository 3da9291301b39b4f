/*
 * Runnable that deletes a batch of history entries. It then removes the stored skit row for each
 * one that is neither in the history nor a favourite anymore, so skit data lives only while
 * referenced. The callback gets true only for a non-empty list processed without an exception. An
 * empty list or any failure gives false, and a null callback is skipped.
 */
package com.vivo.vreader.skit.huoshan.db;

import androidx.core.util.Consumer;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

import java.util.List;

public final class DeleteHistoryTask implements Runnable {
    public final List histories;
    public final Consumer callback;

    public DeleteHistoryTask(List list, Consumer callback) {
        this.histories = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean ret = false;
        try {
            if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(histories)) {
                // History rows go first, so queryHistory below sees them gone and the skit row is
                // kept only if the skit is still a favourite.
                HistoryDatabase.getInstance().getGreenDao().deleteInTx(histories);
                for (HistoryBean bean : (List<HistoryBean>) histories) {
                    if (bean == null) {
                        continue;
                    }
                    FavouriteBean favourite = HuoshanSkitApi.queryFavourite(bean.id);
                    HistoryBean history = HuoshanSkitApi.queryHistory(bean.id);
                    if (favourite == null && history == null) {
                        HuoshanSkitDatabase.getInstance().getGreenDao().deleteByKey(bean.id);
                    }
                }
                ret = true;
            }
        } catch (Exception e) {
            VivoLog.debug("SkipDbHelper", e.getMessage());
        }

        if (callback != null) {
            callback.accept(ret);
        }
    }
}
