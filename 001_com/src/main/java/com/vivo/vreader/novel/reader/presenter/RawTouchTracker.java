/*
 * Stores each touch in the ad presenter twice, truncated to ints: the view-relative x and y go
 * into mUpPosition and the screen coordinates into mClickPosition. Every event overwrites them
 * whatever its action, and returning false leaves the event unconsumed.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.MotionEvent;
import android.view.View;

public final class RawTouchTracker implements View.OnTouchListener {
    public final ChapterEndAdPresenter targetPresenter;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ChapterEndAdPresenter chapterEndAdPresenter = this.targetPresenter;
        chapterEndAdPresenter.mUpPosition[0] = (int) motionEvent.getX();
        chapterEndAdPresenter.mUpPosition[1] = (int) motionEvent.getY();
        chapterEndAdPresenter.mClickPosition[0] = (int) motionEvent.getRawX();
        chapterEndAdPresenter.mClickPosition[1] = (int) motionEvent.getRawY();
        return false;
    }

    public RawTouchTracker(ChapterEndAdPresenter targetPresenter) {
        this.targetPresenter = targetPresenter;
    }
}
