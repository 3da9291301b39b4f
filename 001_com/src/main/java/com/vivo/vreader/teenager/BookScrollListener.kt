/*
 * Tracks how far the book list has scrolled and publishes the running total to the view model on
 * every scroll event.
 */
package com.vivo.vreader.teenager

import androidx.recyclerview.widget.RecyclerView
import com.vivo.android.base.log.VivoLog

class BookScrollListener(private val fragment: BasicBookFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Sums signed deltas: scrolling down 30 and then up 10 leaves the offset at 20.
        fragment.pendingPosition += dy
        VivoLog.debug("BasicBookFragment",  "onScrolled  titleHeight：${
            fragment.mBasicBookModel.titleHeight}，lastDy：${fragment.pendingPosition}，dy：$dy")
        // setValue is used because scroll callbacks arrive on the main thread. Each event emits a
        // new total.
        fragment.mBasicBookModel.scrollLiveData.setValue(fragment.pendingPosition)
    }
}
