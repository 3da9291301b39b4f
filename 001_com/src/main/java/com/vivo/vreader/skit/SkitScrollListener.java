/*
 * Tracks whether the pager has settled exactly on a page. When scrolling goes idle with the first
 * visible item's top at 0, the seek bar is marked idle, info alpha goes to full and a
 * SkitRefreshRunnable is posted. Leaving that state fades the info to a quarter alpha.
 */
package com.vivo.vreader.skit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;

public class SkitScrollListener extends RecyclerView.OnScrollListener {

    public final SkitActivity activity;

    public SkitScrollListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        VivoLog.debug("SKIT_SkitActivity", "onScrollStateChanged:" + newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstPosition = activity.layoutManager.findFirstVisibleItemPosition();
            View viewByPosition = activity.layoutManager.findViewByPosition(firstPosition);
            // A top of 0 means the page is aligned; an idle stop partway between pages falls
            // through and counts as not at top.
            boolean top = viewByPosition != null && viewByPosition.getTop() == 0;
            if (top) {
                activity.seekBarLayout.setScrollIdle(true);
                activity.atTop = true;
                activity.setInfoAlpha(1f);
                ThreadManager.getInstance().postToMainThread(new SkitRefreshRunnable(this));
                return;
            }
        }
        // atTop guards the fade, so repeated scroll-state events apply it only on the move away
        // from top.
        if (activity.atTop) {
            activity.seekBarLayout.setScrollIdle(false);
            activity.setInfoAlpha(1f / 4);
        }
        activity.atTop = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
