/*
 * Runnable that removes one skit from the favourites. It also drops the stored skit row when no
 * history entry refers to the skit. The callback gets true for a non-empty id whose deletes did
 * not throw, and false otherwise.
 */
package com.vivo.vreader.skit.huoshan.db;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public final class DeleteSkitTask implements Runnable {
    public final String skitId;
    public final Consumer callback;

    public DeleteSkitTask(String skitId, Consumer callback) {
        this.skitId = skitId;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(skitId)) {
                // Only the favourite entry is deleted; a history entry for the same skit stays and
                // keeps the skit row alive.
                FavouriteDatabase.getInstance().getGreenDao().deleteByKey(skitId);
                HistoryBean history = HuoshanSkitApi.queryHistory(skitId);
                FavouriteBean favoutite = HuoshanSkitApi.queryFavourite(skitId);
                if (history == null && favoutite == null) {
                    HuoshanSkitDatabase.getInstance().getGreenDao().deleteByKey(skitId);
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
