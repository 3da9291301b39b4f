/*
 * Runs the layout's exposure report and is posted 200 ms after the adapter's first bind.
 */
package com.vivo.vreader.novel.listen.history

class RefreshRunnable(layout: NovelHistoryLayout) : Runnable {
    private val mLayout: NovelHistoryLayout = layout
    override fun run() {
        mLayout.reportVisibleItems()
    }
}
