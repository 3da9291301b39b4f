/*
 * When run, starts the Lottie animation that the adapter configured for the row.
 */
package com.vivo.vreader.novel.listen.history

class LottieStartRunnable(holder: HistoryAdapter.HistoryViewHolder) : Runnable {
    private val mHolder: HistoryAdapter.HistoryViewHolder = holder
    override fun run() {
        mHolder.mListenAnim.playAnimation()
    }
}
