/*
 * Requests one feeds ad for the chapter-end dialog. It uses the pop-up position id from the
 * end-stimulate config rather than the regular one that CalibrateAndRequestAdTask reads.
 */
package com.vivo.vreader.novel.ad;

import com.vivo.vreader.novel.bean.ReaderEndStimulate;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;

import java.util.ArrayList;

public final class PositionAdRequestTask implements Runnable {

    public final ChapterEndAdManager manager;
    public final ChapterEndAdManager.ChapterEndAdCallback callback;

    public PositionAdRequestTask(ChapterEndAdManager manager, ChapterEndAdManager.ChapterEndAdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReaderEndStimulate stimulate = ArticleTailConfigHelper.InstanceHolder.INSTANCE.endStimulate;
        // A missing config gives an empty position id; no state-change ad check runs first here.
        String positionId = stimulate != null ? stimulate.popPositionId : "";
        ArrayList<PositionDetail> list = new ArrayList<>();
        PositionDetail detail = new PositionDetail();
        detail.setPositionId(positionId);
        detail.setAdvertisementSource("feeds");
        list.add(detail);
        // Requests a single feeds position; results go to ChapterEndDialogAdLoadListener.
        NovelReaderUtils.requestPositionAds(list, "15", 1, true,
                new ChapterEndDialogAdLoadListener(manager, callback));
    }
}
