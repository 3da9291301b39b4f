/*
 * Drives one bottom tab button through three states: unselected, selected, and selected while a
 * Lottie animation plays. show() either selects at once or mounts a Lottie view into the container
 * and plays animationJson. animatorListener then sets the selected flags on start and unmounts the
 * view on end or cancel. cancelAnimation() and setSelectedAnimated(false) undo this, and the state
 * field keeps a new selection from restarting a running animation.
 */
package com.vivo.vreader.novel.bookshelf.tab

import android.animation.Animator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView

/**
 * Tab bar button支持动画设计
 */
class TabBarAnimateButton(val view: View) {
    var icon: ImageView
    var text: TextView
    var container: ViewGroup
    var lottieView: BrowserLottieAnimationView
    /**
     * Optional guide animation; while it is visible, the icon stays hidden whatever visibility is
     * requested.
     */
    var guideAnimationView: BrowserLottieAnimationView?

    // Animate local states
    companion object {
        private const val STATE_NORMAL = 0
        private const val STATE_SELECTED_NO_AMINATE = 1
        private const val STATE_SELECTED_ANIMATING = 2
    }

    @JvmField
    var textColor = -0x1
    var animationJson: String? = null
    var animationCallback: AnimationStartCallback? = null

    var state = STATE_NORMAL

    init {
        icon = view.findViewById(R.id.btn_icon)
        text = view.findViewById(R.id.btn_text)
        container = view.findViewById(R.id.btn_animate_container)
        guideAnimationView = view.findViewById(R.id.btn_small_video_guide_animate_container)
        guideAnimationView?.progress = 1f
        // The Lottie view is built in code rather than found in the layout, and show() attaches it
        // to the container; end, cancel and cancelAnimation() detach it again.
        lottieView = BrowserLottieAnimationView(view.context)
    }

    fun setClickListener(listener: View.OnClickListener?) {
        view.setOnClickListener(listener)
        // Both inner views forward to the same listener with the root view as the argument, so the
        // handler sees one view whatever part was tapped.
        icon.setOnClickListener(TabTextClickListener(listener, this))
        container.setOnClickListener(TabIconClickListener(listener, this))
    }

    fun setSelectedStyle(selected: Boolean) {
        view.isSelected = selected
        icon.isSelected = selected
        text.isSelected = selected
    }

    fun setTextColor(color: Int) {
        text.setTextColor(color)
        textColor = color
    }

    fun setIconVisibility(visibility: Int) {
        val guideView = guideAnimationView
        if (guideView != null && guideView.visibility == View.VISIBLE) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = visibility
        }
    }

    fun setSelectedAnimated(selected: Boolean) {
        // A repeat selection during playback is ignored, so the running animation is neither
        // restarted nor cut short.
        if (selected && state == STATE_SELECTED_ANIMATING) {
            return
        }
        if (selected) {
            setIconVisibility(View.GONE)
        } else {
            cancelAnimation()
            setIconVisibility(View.VISIBLE)
        }
        text.setTextColor(textColor)
        view.isSelected = selected
        icon.isSelected = selected
        text.isSelected = selected
        state = if (selected) STATE_SELECTED_NO_AMINATE else STATE_NORMAL
    }

    val isActive: Boolean
        get() = view.isSelected ||
            state == STATE_SELECTED_ANIMATING ||
            state == STATE_SELECTED_NO_AMINATE

    fun show(callback: AnimationStartCallback?) {
        animationCallback = callback
        if (state == STATE_SELECTED_ANIMATING) { // 动画进行中，直接设为选中样式
            setSelectedStyle(true)
        } else if (view.isSelected) {
            cancelAnimation()
        } else if (TextUtils.isEmpty(animationJson)) {
            setSelectedAnimated(true)
        } else {
            container.addView(lottieView)
            text.setTextColor(textColor)
            try {
                // isShown is false when the view or any ancestor is not visible; in that case the
                // tab is selected at once and nothing plays.
                if (lottieView.isShown) { // Return to initial state
                    // The selected flags stay cleared until onAnimationStart sets them together
                    // with STATE_SELECTED_ANIMATING.
                    setSelectedStyle(false)
                    lottieView.run {
                        setAnimationFromJson(animationJson)
                        addAnimatorListener(animatorListener)
                        playAnimation()
                    }
                } else { // Select without animation
                    setSelectedStyle(true)
                    state = STATE_SELECTED_NO_AMINATE
                    container.removeAllViews()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cancelAnimation()
                setIconVisibility(View.VISIBLE)
                setSelectedStyle(true)
                state = STATE_SELECTED_NO_AMINATE
            }
        }
    }

    fun cancelAnimation() {
        // The listener is detached before cancelling, so onAnimationCancel does not run and the
        // caller must set state itself.
        lottieView.removeAnimatorListener(animatorListener)
        try {
            if (lottieView.isAnimating) {
                lottieView.cancelAnimation()
            }
        } catch (ignore: Exception) {
            VivoLog.info("TabBarAnimateButton", "Cancel lottie animate error.")
        }
        container.removeAllViews()
    }

    val animatorListener: Animator.AnimatorListener =
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { // Select with animation
                setIconVisibility(View.GONE)
                view.isSelected = true
                icon.isSelected = true
                text.isSelected = true
                state = STATE_SELECTED_ANIMATING
                animationCallback?.onAnimationStarted()
            }

            override fun onAnimationEnd(animation: Animator) {
                setIconVisibility(View.VISIBLE)
                state = STATE_SELECTED_NO_AMINATE
                // Detaching matters because show() adds this listener again on every playback;
                // without it, callbacks would pile up.
                lottieView.removeAnimatorListener(this)
                container.removeAllViews()
            }

            override fun onAnimationCancel(animation: Animator) {
                setIconVisibility(View.VISIBLE)
                state = STATE_SELECTED_NO_AMINATE
                lottieView.removeAnimatorListener(this)
                container.removeAllViews()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        }

    // 动画开始回调
    interface AnimationStartCallback {
        fun onAnimationStarted()
    }
}
