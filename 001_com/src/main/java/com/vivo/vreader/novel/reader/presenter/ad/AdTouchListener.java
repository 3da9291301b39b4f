/*
 * Records where each touch lands on an ad view, storing view-relative coordinates in leagueClickXY
 * and screen coordinates in locationBuffer on the shared presenter.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.MotionEvent;
import android.view.View;

public final class AdTouchListener implements View.OnTouchListener {
    public final ReaderAdBasePresenter presenter;

    public AdTouchListener(ReaderAdBasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ReaderAdBasePresenter presenter = this.presenter;

        presenter.leagueClickXY[0] = (int) event.getX();
        presenter.leagueClickXY[1] = (int) event.getY();

        // These are screen coordinates; AdBodyClickListener passes this buffer to buildClickParams.
        presenter.locationBuffer[0] = (int) event.getRawX();
        presenter.locationBuffer[1] = (int) event.getRawY();

        // Returning false leaves the event unconsumed, so the click listener still fires and can
        // read these values.
        return false;
    }
}
