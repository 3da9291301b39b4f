/*
 * Runnable that queries the favourites for a scene and passes the list, possibly null, to the
 * callback, which is called without a null check and so must be set.
 */
package com.vivo.vreader.skit.huoshan.db;

import androidx.core.util.Consumer;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public final class QueryFavouritesTask implements Runnable {
    public final Consumer callback;
    public final int scene;

    public QueryFavouritesTask(Consumer callback, int scene) {
        this.callback = callback;
        this.scene = scene;
    }

    @Override
    public void run() {
        callback.accept(HuoshanSkitApi.queryFavourites(scene));
    }
}
