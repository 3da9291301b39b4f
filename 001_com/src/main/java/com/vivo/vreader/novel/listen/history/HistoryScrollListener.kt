/*
 * Reports exposure of the visible history rows each time scrolling comes to rest, so rows brought
 * on screen by a drag or fling are counted once the list is idle.
 */
package com.vivo.vreader.novel.listen.history

import androidx.recyclerview.widget.RecyclerView

class HistoryScrollListener(layout: NovelHistoryLayout) : RecyclerView.OnScrollListener() {
    private val mLayout: NovelHistoryLayout = layout
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mLayout.reportVisibleItems()
        }
    }
}
