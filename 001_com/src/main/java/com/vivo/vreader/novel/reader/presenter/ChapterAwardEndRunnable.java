package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.R;

/**
 * Switches the download button to the award-ended label with init state 1, then redraws it.
 */
public final class ChapterAwardEndRunnable implements Runnable {
    public final ChapterEndAdPresenter.AwardTaskListener owner;

    @Override
    public final void run() {
        ChapterEndAdPresenter.AwardTaskListener listener = this.owner;
        listener.presenter.downloadButton.setOpenStr(R.string.chapter_ad_incentive_get_award_end);
        listener.presenter.downloadButton.setInitState(1);
        listener.presenter.downloadButton.refreshState();
    }

    public ChapterAwardEndRunnable(ChapterEndAdPresenter.AwardTaskListener owner) {
        this.owner = owner;
    }
}
