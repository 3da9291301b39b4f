/*
 * Follows the bottom ad countdown. Each tick records the remaining milliseconds on the presenter.
 * On finish it trims that value and asks BottomAdManager for a new ad for the presenter's reader
 * mode and scene.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.ad.BottomAdManager;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.utils.AdPreviewHelper;

public class BottomAdCountdownListener implements AdPreviewHelper.CountdownListener {
    public final BottomAdPresenter presenter;

    public BottomAdCountdownListener(BottomAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        presenter.lastAdTime = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        // After a last tick of 900 ms, lastAdTime becomes 800. presenterHost must be a
        // ReaderPresenterHost, or the cast below throws ClassCastException.
        presenter.lastAdTime -= 100;
        VivoLog.d("NOVEL_ReaderBottomViewPresenter",
                "CountDownTimer-------onFinish-------" + presenter.lastAdTime);
        BottomAdManager.getInstance(presenter.readerMode).requestAd(
                ((ReaderPresenter.ReaderPresenterHost) presenter.presenterHost).getSceneId(), false);
    }

    @Override
    public void onStart() {
        VivoLog.d("NOVEL_ReaderBottomViewPresenter", "CountDownTimer-------onStart-------");
    }
}
