/*
 * Runnable that deletes a batch of favourites. It then removes the stored skit row for each entry
 * that is neither a favourite nor in the history anymore, so skit data is kept only while
 * something refers to it. The callback gets true only for a non-empty list whose steps all
 * finished without throwing. An empty list or any exception gives false. A null callback is
 * skipped.
 */
package com.vivo.vreader.skit.huoshan.db;

import androidx.core.util.Consumer;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

import java.util.List;

public final class DeleteFavouritesTask implements Runnable {
    public final List favourites;
    public final Consumer callback;

    public DeleteFavouritesTask(List list, Consumer callback) {
        this.favourites = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean ret = false;
        try {
            if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(favourites)) {
                // The favourites are deleted first, so queryFavourite below no longer finds them
                // and the skit row survives only if a history entry still refers to it.
                FavouriteDatabase.getInstance().getGreenDao().deleteInTx(favourites);
                for (FavouriteBean bean : (List<FavouriteBean>) favourites) {
                    if (bean == null) {
                        continue;
                    }
                    HistoryBean history = HuoshanSkitApi.queryHistory(bean.id);
                    FavouriteBean favourite = HuoshanSkitApi.queryFavourite(bean.id);
                    if (history == null && favourite == null) {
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
