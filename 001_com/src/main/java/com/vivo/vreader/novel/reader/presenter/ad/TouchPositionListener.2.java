package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.MotionEvent;
import android.view.View;

public final class TouchPositionListener implements View.OnTouchListener {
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

    public TouchPositionListener(ReaderBottomAdPresenter readerBottomAdPresenter) {
        this.presenter = readerBottomAdPresenter;
    }
}
