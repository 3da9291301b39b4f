/*
 * Touch listener on the panel that tells a tap from a downward move. A tap opens the reader; a
 * downward move leaves the panel in place and resumes auto scroll.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class PanelTouchListener implements View.OnTouchListener {

    public final BaseHalfReaderController presenter;

    public PanelTouchListener(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BaseHalfReaderController presenter = this.presenter;
        Objects.requireNonNull(presenter);
        int action = motionEvent.getAction();
        // A down clears the lock, stores the start y and pauses auto scroll while it is in state 2
        // or 3.
        if (action == 0) {
            presenter.isScrollLocked = false;
            presenter.touchOffset = motionEvent.getY();
            int autoScrollState = presenter.countDownMode;
            if (autoScrollState == 2 || autoScrollState == 3) {
                presenter.stopScrolling();
            }
        } else if (action == 2 && motionEvent.getY() > presenter.touchOffset) {
            presenter.isScrollLocked = true;
        } else if (action == 1) {
            // A tap opens the reader; a downward move resumes the auto scroll
            if (!presenter.isScrollLocked) {
                presenter.reportClick(2);
                presenter.playScrollInAnimation();
            } else {
                int autoScrollState = presenter.countDownMode;
                if (autoScrollState == 2 || autoScrollState == 3) {
                    presenter.contentRecyclerView.postDelayed(presenter.smoothScrollRunnable, 1000L);
                }
            }
        }
        // Returns false so that the view's own touch handling still gets every event.
        return false;
    }

}
