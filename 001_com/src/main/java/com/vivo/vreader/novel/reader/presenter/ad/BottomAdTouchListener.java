package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the bottom ad view: keeps where a non-button area was touched, for league ad
 * click reports.
 */
public final class BottomAdTouchListener implements View.OnTouchListener {
    public final ReaderBottomAdPresenter presenter;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Stores the touch relative to the view and also in screen coordinates. Returning false
        // leaves the event to the click handler.
        this.presenter.leaguePosition[0] = (int) motionEvent.getX();
        this.presenter.leaguePosition[1] = (int) motionEvent.getY();
        this.presenter.touchPosition[0] = (int) motionEvent.getRawX();
        this.presenter.touchPosition[1] = (int) motionEvent.getRawY();
        return false;
    }

    public BottomAdTouchListener(ReaderBottomAdPresenter readerBottomAdPresenter) {
        this.presenter = readerBottomAdPresenter;
    }
}
