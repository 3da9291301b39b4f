/*
 * Records on each press whether it fell on the left half of the listen layout, for
 * ReaderClickListener to read when the click arrives.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.android.base.log.VivoLog;

public final class ReaderTouchListener implements android.view.View.OnTouchListener {
    public final ReaderPresenter presenter;

    public ReaderTouchListener(ReaderPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        final ReaderPresenter rp = presenter;
        // Action 0 is ACTION_DOWN; with a 300-pixel-wide layout, x below 150 counts as left.
        if (event.getAction() == 0) {
            int listenLayoutWidth = rp.listenLayout.getWidth();
            boolean isTouched;
            isTouched  = event.getX() < listenLayoutWidth/2;
            rp.isTouched = isTouched;
            VivoLog.debug("NOVEL_ReaderBasePresenter",
                    "mIsListePageDownOnLeft:" + rp.isTouched);
        }
        // Returning false leaves the event unconsumed, so the click still fires.
        return false;
    }
}
