/*
 * Copies each touch's view-relative and screen coordinates into the holder's arrays, where the
 * click report reads them later.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.view.MotionEvent
import android.view.View

class AdTouchPositionListener(private val holder: AdViewHolder) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        holder.touchPosition[0] = event.x.toInt()
        holder.touchPosition[1] = event.y.toInt()
        holder.rawTouchPosition[0] = event.rawX.toInt()
        holder.rawTouchPosition[1] = event.rawY.toInt()
        // Returning false leaves the touch unconsumed, so the click listener still receives it.
        return false
    }
}
