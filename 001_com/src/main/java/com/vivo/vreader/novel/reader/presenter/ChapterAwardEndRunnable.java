/*
 * When run, puts the owner's download button into its award-ended look: the award-end text,
 * initial state 1, and then marked as obtained.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.R;

public final class ChapterAwardEndRunnable implements Runnable {
    public final ChapterEndAdPresenter owner;

    @Override
    public final void run() {
        ChapterEndAdPresenter listener = this.owner;
        listener.mBtnDownload.setOpenStr(R.string.chapter_ad_incentive_get_award_end);
        listener.mBtnDownload.setInitState(1);
        listener.mBtnDownload.markObtained();
    }

    public ChapterAwardEndRunnable(ChapterEndAdPresenter owner) {
        this.owner = owner;
    }
}
