package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.MotionEvent;
import android.view.View;

public final class DownPositionTouchListener implements View.OnTouchListener {
    public final ReaderBottomAdPresenter presenter;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Sums the view, ad bar (bottomAdView) and button layout offsets to place the touch in the outer
        // layout's space. Returning false keeps the click working.
        this.presenter.downPosition[0] = (int) ((motionEvent.getX() + view.getX() + this.presenter.bottomAdView.getX()) + this.presenter.buttonLayout.getX());
        this.presenter.downPosition[1] = (int) ((motionEvent.getY() + view.getY() + this.presenter.bottomAdView.getY()) + this.presenter.buttonLayout.getY());
        return false;
    }

    public DownPositionTouchListener(ReaderBottomAdPresenter readerBottomAdPresenter) {
        this.presenter = readerBottomAdPresenter;
    }
}
