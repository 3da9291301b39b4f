/*
 * Tracks touches for the new-style presenter. Every touch event overwrites leagueXY with
 * view-relative coordinates and clickXY with screen coordinates, so after a tap they hold the last
 * event's position.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.MotionEvent;
import android.view.View;

public final class AdTouchTracker implements View.OnTouchListener {
    public final ReaderAdNewStylePresenter presenter;

    public AdTouchTracker(ReaderAdNewStylePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ReaderAdNewStylePresenter presenter = this.presenter;

        presenter.leagueXY[0] = (int) event.getX();
        presenter.leagueXY[1] = (int) event.getY();

        presenter.clickXY[0] = (int) event.getRawX();
        presenter.clickXY[1] = (int) event.getRawY();

        // Not consuming the event keeps normal click handling working.
        return false;
    }
}
