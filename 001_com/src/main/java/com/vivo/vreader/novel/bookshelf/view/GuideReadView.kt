/*
 * Stacks at most two adapter-supplied item views in a RelativeLayout and tracks adapter positions
 * through index: child 1 shows position index and child 0 shows the next position.
 * setBannerAdapter resets index and creates the views, onMeasure sizes every child to the
 * adapter's fixed item size, and onLayout hands each child with its position back to the adapter
 * for placement. Swap, fade and rotate flags feed the combined animating flag, which
 * updateAnimatingState recomputes and the listener classes update when their animations end.
 */
package com.vivo.vreader.novel.bookshelf.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.vivo.vreader.R

class GuideReadView : RelativeLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface BannerAdapter {
        fun getCount(): Int
        fun createItemView(position: Int): View?
        fun layoutItem(position: Int, view: View)
        fun getItemWidth(): Int
        fun getItemHeight(): Int
        fun onItemAnimated(position: Int, view: View)
    }

    var adapter: BannerAdapter? = null
    var index = 0
    var swapAnimating = false
    var fadeAnimating = false
    var rotateAnimating = false
    var animating = false

    /**
     * Must be called after any of the three flags changes, or animating keeps a stale value.
     */
    fun updateAnimatingState() {
        animating = swapAnimating || fadeAnimating || rotateAnimating
    }

    fun rotateFirstChild() {
        // With no children there is nothing to rotate and no flag changes.
        val view = getChildAt(0) ?: return
        val animator = AnimatorInflater.loadAnimator(context, R.animator.banner_animation_rotate_right)
        view.clearAnimation()
        animator.setTarget(view)
        // Set before start so animating already reads true while the rotation runs.
        rotateAnimating = true
        updateAnimatingState()
        animator.start()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                rotateAnimating = false
                updateAnimatingState()
            }
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Children were inserted at position 0, so item 0 ends up as child 1. Example: count 3
            // and index 2 give child 1 position 2 and child 0 position 3, which wraps to 0.
            val realIndex = index + (if (i == 1) 0 else 1)
            // With no adapter the children keep RelativeLayout's own layout.
            val ad = adapter ?: continue
            val idx = if (realIndex == ad.getCount()) 0 else realIndex
            ad.layoutItem(idx, child)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            val ad = adapter
            val iw = ad?.getItemWidth() ?: 0
            val ih = ad?.getItemHeight() ?: 0
            child.measure(
                MeasureSpec.makeMeasureSpec(iw, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY)
            )
            // The pivot sits at the bottom-right corner, so rotations turn about that corner.
            child.pivotX = child.measuredWidth.toFloat()
            child.pivotY = child.measuredHeight.toFloat()
        }
    }

    fun setBannerAdapter(adapter: BannerAdapter?) {
        this.adapter = adapter
        removeAllViews()
        index = 0
        val ad = this.adapter ?: return invalidate()
        // Caps the stack at two views: count 5 creates two, count 1 creates one, count 0 none.
        val maxCount = if (ad.getCount() > 2) 2 else ad.getCount()
        for (i in 0 until maxCount) {
            val child = this.adapter?.createItemView(i)
            // Inserting at 0 reverses order, so the last created item is child 0.
            addView(child, 0)
        }
        invalidate()
    }
}
