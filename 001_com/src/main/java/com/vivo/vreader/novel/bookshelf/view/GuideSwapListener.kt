/*
 * Ends a swap: clears the swap flag, moves this child to child position 0 and advances index.
 */
package com.vivo.vreader.novel.bookshelf.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class GuideSwapListener(val guideView: GuideReadView, val child: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        guideView.swapAnimating = false
        guideView.updateAnimatingState()
        // Re-adding at 0 makes this child the first-drawn one.
        guideView.removeView(child)
        guideView.addView(child, 0)
        guideView.index++
        val ad = guideView.adapter ?: return
        // The index wraps to 0 at count; without an adapter it is not wrapped.
        if (guideView.index == ad.getCount()) {
            guideView.index = 0
        }
    }
}
