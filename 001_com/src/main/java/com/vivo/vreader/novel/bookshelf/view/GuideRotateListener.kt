/*
 * Clears the view's fade flag when an animation ends, starts the first child's rotation, then
 * reports the current index and this child to the adapter.
 */
package com.vivo.vreader.novel.bookshelf.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class GuideRotateListener(val guideView: GuideReadView, val child: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        guideView.fadeAnimating = false
        guideView.updateAnimatingState()
        guideView.rotateFirstChild()
        val ad = guideView.adapter
        ad?.onItemAnimated(guideView.index, child)
    }
}
