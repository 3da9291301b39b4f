/*
 * Runs one ad-list query for the given video ids and hands the reply to a PreRequestAdListener
 * built from the same manager, ad type and callback; all four values are fixed when the task is
 * constructed.
 */
package com.vivo.vreader.skit.huoshan.common;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.List;

public final class AdQueryTask implements Runnable {
    public final HuoshanAdManager model;
    public final List videoIds;
    public final int adType;
    public final HuoshanAdManager.PreRequestCallback callback;
    public AdQueryTask(HuoshanAdManager huoshanAdManager, List list, int i, HuoshanAdManager.PreRequestCallback preRequestCallback) {
        this.model = huoshanAdManager;
        this.videoIds = list;
        this.adType = i;
        this.callback = preRequestCallback;
    }

    public final void run() {
        HuoshanAdManager huoshanAdManager = this.model;
        List list = this.videoIds;
        int i = this.adType;
        HuoshanAdManager.PreRequestCallback preRequestCallback = this.callback;
        PreRequestAdListener preRequestAdListener = new PreRequestAdListener(huoshanAdManager, i, preRequestCallback);
        // adType 1 sends the position code "23" and any other value sends "22"; adType 2 sends a
        // null book id instead of the manager's bookId.
        NovelReaderUtils.requestPositionAdList("https://api.example/skit/ad/query/v3.do", list, i == 1 ? "23" : "22", i == 2 ? null : huoshanAdManager.bookId, 100, true, preRequestAdListener, 3);
    }
}
