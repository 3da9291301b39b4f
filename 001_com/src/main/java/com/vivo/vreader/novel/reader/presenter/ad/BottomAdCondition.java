/*
 * Tells the bottom ad view whether its ad may be avoided. It reads state through the owning
 * BottomAdPresenter's host, view and reader mode.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.os.SystemClock;

import com.vivo.vreader.novel.reader.ad.AdMoveDownloadHelper;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter.HostAdapter;

public class BottomAdCondition implements ReaderBottomAdPresenter.BottomAdAvoidCallback {
    public final BottomAdPresenter presenter;

    public BottomAdCondition(BottomAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAvoidEnabled() {
        // Avoidance is refused when all of these hold: the download button is in its
        // slide-download state, and the helper allows a download for the time since the last
        // reader action. A null button skips this check.
        if (AdMoveDownloadHelper.getInstance().canDownload(SystemClock.elapsedRealtime() -
                ((HostAdapter)presenter.presenterHost).readerPresenter.lastActionTime)
                && presenter.bottomAdView.downloadButton != null
                && presenter.bottomAdView.downloadButton.isSlideDownloadState()) {
            return false;
        }

        // Otherwise avoidance needs the reader presenter's consent and a slide style, read with
        // argument "0", other than 2.
        return ((HostAdapter)presenter.presenterHost).readerPresenter.isBottomAdAvoidable()
                && AdConfigModel.getInstance(presenter.readerMode).getSlideStyle("0") != 2;
    }
}
