/*
 * Runnable that looks up one skit's favourite entry and passes it, possibly null, to the callback,
 * which is called without a null check and so must be set.
 */
package com.vivo.vreader.skit.huoshan.db;

import androidx.core.util.Consumer;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public final class QueryFavouriteTask implements Runnable {
    public final Consumer callback;
    public final String skitId;

    public QueryFavouriteTask(Consumer callback, String skitId) {
        this.callback = callback;
        this.skitId = skitId;
    }

    @Override
    public void run() {
        callback.accept(HuoshanSkitApi.queryFavourite(skitId));
    }
}
