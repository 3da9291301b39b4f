/*
 * Runnable that loads the favourites for a scene and copies each one's watch record from its
 * history entry, so the list carries viewing progress. When the query returns null, the callback
 * is never called.
 */
package com.vivo.vreader.skit.huoshan.db;

import androidx.core.util.Consumer;

import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

import java.util.List;

public final class LoadFavouritesTask implements Runnable {
    public final int scene;
    public final Consumer callback;

    public LoadFavouritesTask(int scene, Consumer callback) {
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<FavouriteBean> favourites = HuoshanSkitApi.queryFavourites(scene);
        if (favourites != null) {
            for (FavouriteBean bean : favourites) {
                if (bean == null) {
                    continue;
                }
                HistoryBean history = HuoshanSkitApi.queryHistory(bean.id);
                // Favourites without a history entry keep whatever record they already had.
                if (history != null) {
                    bean.record = history.record;
                }
            }
            callback.accept(favourites);
        }
    }
}
