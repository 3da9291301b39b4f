/*
 * Handles a click on the listen entry: it picks between listening from the current page and
 * starting listen mode by which layouts are visible and, when both are, by the side that was
 * pressed, then updates the listen background and restarts a 3-second delayed task.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;

public final class ReaderClickListener implements android.view.View.OnClickListener {
    public final ReaderPresenter presenter;

    public ReaderClickListener(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(android.view.View v) {
        final ReaderPresenter rp = presenter;
        VivoLog.debug("NOVEL_ReaderBasePresenter", "click listen page");
        if (rp.listenCurPageLayout.getVisibility() == View.VISIBLE
                && rp.listenWhenReadLayout.getVisibility() == View.VISIBLE) {
            // isTouched is set by ReaderTouchListener on the press, true for the left half of the
            // listen layout.
            if (rp.isTouched) {
                rp.onListenCurPageClick();
            } else {
                rp.onStartListenTap();
            }
        } else if (rp.listenCurPageLayout.getVisibility() == View.VISIBLE) {
            rp.onListenCurPageClick();
        } else if (rp.listenWhenReadLayout.getVisibility() == View.VISIBLE) {
            rp.onStartListenTap();
        }
        // The tag must hold an Integer; only a non-zero value triggers the background update to
        // state 0.
        if (((Integer) rp.listenLayout.getTag()) != 0) {
            rp.updateListenBackground(0, true);
        }
        rp.pageChangeListener.onHideRedDot();
        // Removing before posting keeps one pending task, run 3 s after the last click.
        ThreadManager.getInstance().removeCallbacks(rp.delayedTask);
        ThreadManager.getInstance().postDelayed(rp.delayedTask, 3000L);
    }
}
