package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the bottom ad's download button: keeps where the button was touched, relative
 * to the button and on the screen, for the click report. The touch is never consumed.
 */
public final class AppDownloadTouchListener implements View.OnTouchListener {
    public final ReaderBottomAdPresenter presenter;

    public AppDownloadTouchListener(ReaderBottomAdPresenter readerBottomAdPresenter) {
        this.presenter = readerBottomAdPresenter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.presenter.downPosition[0] = (int) motionEvent.getX();
        this.presenter.downPosition[1] = (int) motionEvent.getY();
        this.presenter.touchPosition[0] = (int) motionEvent.getRawX();
        this.presenter.touchPosition[1] = (int) motionEvent.getRawY();
        return false;
    }
}
