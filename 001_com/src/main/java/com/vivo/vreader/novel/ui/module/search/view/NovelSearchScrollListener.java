/*
 * Scroll listener for the recommendation card list. When scrolling settles to idle, it asks
 * NovelSearchRecommendView to report exposure of the visible cards, and it logs every state change
 * and scroll step.
 */
package com.vivo.vreader.novel.ui.module.search.view;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.VivoLog;

public class NovelSearchScrollListener extends RecyclerView.OnScrollListener {

    public final NovelSearchRecommendView view;

    public NovelSearchScrollListener(NovelSearchRecommendView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state triggers exposure, so a fling reports once, when it stops, rather
        // than on every frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            view.exposeVisibleItems();
        }
        VivoLog.d("NOVEL_NovelSearchRecommendView", "label recyclerview" +
                "onScrollStateChanged newState = " + newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        VivoLog.d("NOVEL_NovelSearchRecommendView", "label recyclerview" +
                "onScrolled");
    }
}
