/*
 * Error handler for chapter list requests built by HuoshanSkitPresenter.requestChapterList. It
 * keeps the original skit id, chapter id and direction, so a failed request can be sent again
 * unchanged.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.skit.SkitActivity;

public class ChapterListCallback implements HuoshanSkitApi.ChapterListListener {
    public final HuoshanSkitPresenter presenter;
    public final String skitId;
    public final String chapterId;
    public final boolean down;

    public ChapterListCallback(HuoshanSkitPresenter presenter, String skitId, String chapterId,
                               boolean down) {
        this.presenter = presenter;
        this.skitId = skitId;
        this.chapterId = chapterId;
        this.down = down;
    }

    @Override
    public void onError(int code, String msg) {
        VivoLog.debug("SKIT_HuoshanSkitPresenter", "requestSkitChapterList, onDataNotAvailable:"
                + code + "," + msg);
        // No retry is made once the activity is gone; the cast requires skitCallback to be a
        // SkitActivity.
        if (!AdSdkUtils.isActivityAlive((SkitActivity) this.presenter.skitCallback)) {
            return;
        }
        // retryCount lives on the presenter and is shared by every list request it makes. The
        // post-increment compares the old value, so failures seen at counts 0, 1 and 2 retry, and
        // the fourth failure stops.
        if (this.presenter.retryCount++ < 3) {
            HuoshanSkitPresenter.requestChapterList(this.presenter, this.skitId, this.chapterId, this.down);
        }
    }
}
