/*
 * Sends one ad request for a group after recording it with the request manager. It sends either a
 * CPC request for the given positions or a CPD request that pages through results using the
 * manager's shared page counter.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdListener;

import java.util.List;

public class RequestAdTask implements Runnable {
    public final int group;
    public final List positions;
    public final int positionId;
    public final AdListener callback;
    public final AdRequestManager requestManager;
    public final boolean useCounter;
    public final int chapterCount;

    public RequestAdTask(
            AdRequestManager adRequestManager,
            int group,
            boolean useCounter,
            List positions,
            int positionId,
            AdListener callback,
            int chapterCount
    ) {
        this.requestManager = adRequestManager;
        this.group = group;
        this.useCounter = useCounter;
        this.positions = positions;
        this.positionId = positionId;
        this.callback = callback;
        this.chapterCount = chapterCount;
    }

    @Override
    public void run() {
        VivoLog.error("NOVEL_AdRequestManager", "requestAd");

        // Recorded before the branch, so CPC and CPD requests both update the count; useCounter
        // then selects the CPD path.
        requestManager.updateCount(1, group, false, useCounter);
        if (!useCounter) {
            NovelReaderUtils.requestPositionAdsWithSize(positions, "1",
                    positionId, true, callback, chapterCount);
        } else {
            // The counter wraps before use: with cpdAdTotalPage 3, a counter that has reached 3 is
            // reset to 1 before sending. The counter then advances for the next call. positionId
            // is also the key passed to AdConfigModel.getInstance here.
            if (requestManager.mRequestTime >= AdConfigModel.getInstance(positionId)
                    .cpdAdTotalPage) {
                requestManager.mRequestTime = 1;
            }
            NovelReaderUtils.requestCpdAd("1", positionId, true, callback, chapterCount,
                    requestManager.mRequestTime, group);
            requestManager.mRequestTime++;
        }
    }
}
