/*
 * Picks how a small embedded player scales its video, FIX_WIDTH or FIT_HEIGHT, from the video size
 * in mDownX/mDownY, the view's own size and the fold state, and redoes that choice after layout,
 * on a configuration change, when videoSizeType is set, and on the first frame if the size was
 * unknown. Resuming also needs the player view to be visible, focused, enabled and shown. Detach
 * releases the shared controller, and completion marks the playing item finished and notifies
 * PurePlayManager's state callbacks.
 */
package com.quadedor.pure

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.quadedor.vv.baselibrary.log.VideoLog
import com.quadedor.vv.baselibrary.utils.DeviceTypeHelper
import com.quadedor.vv.baselibrary.utils.WindowUtils
import com.quadedor.vv.player.PlayerBean
import com.quadedor.vv.player.PlayerView
import com.vivo.playengine.engine.VideoSizeType
import com.vivo.playengine.engine.VivoVideoEngineAsync
import com.vivo.playengine.model.FirstFrameInfo
import com.vivo.vreader.skit.player.PurePlayManager

@Suppress("PrivatePropertyName")
open class PureSmallPlayControlView(context: Context, bean: PlayerBean) : PurePlayControlView(context, bean) {

    private val TAG = "PureSmallPlayControlView"

    /**
     * View whose first layout finishes the scaling in initVideoSize; when null, this view itself
     * is observed.
     */
    open var videoContainer: View? = null
    /**
     * An explicit type overrides the size-based rules, and the setter re-applies it to the player
     * view at once.
     */
    var videoSizeType: VideoSizeType? = null
        set(type) {
            field = type
            initPlayerVideoDimension()
        }

    /**
     * Set only when mPlayController.release reports success, so a failed release is tried again on
     * a later detach; the release is keyed by this view's hash code string.
     */
    var released: Boolean = false

    // 配置变更后是否已重新应用布局参数
    var layoutApplied = false

    /**
     * Both the base rule and the focus check must pass; with no player view the focus check
     * returns false.
     */
    override fun canResume(): Boolean {
        return super.canResume() && focusStatus()
    }

    private fun focusStatus(): Boolean {
        var focus = false
        playerView?.apply {
            VideoLog.debug(
                "ViewUtils",
                "hasFocus():" + hasFocus() + ", getVisibility():" + visibility + ", isEnabled:" + isEnabled + ",isShown:" + isShown + ", isClickable" + isClickable
            )
            focus = visibility == View.VISIBLE && hasFocus() && isEnabled && isShown
        }

        return focus
    }

    /**
     * An explicit videoSizeType wins. An unknown size gives FIT_HEIGHT, landscape video gives
     * FIX_WIDTH, and portrait video is compared with the view's height/width ratio. Any path that
     * does not return earlier ends at FIX_WIDTH.
     */
    open fun initPlayerVideoDimension() {
        val playerView = playerView ?: return

        // 先尝试读取类型
        videoSizeType?.apply {
            playerView.setVideoDimension(this)
            return
        }

        // 最底保底逻辑
        playerView.setVideoDimension(VideoSizeType.FIX_WIDTH)
        // A zero dimension means the video size has not been read yet; this replaces the FIX_WIDTH
        // set just above.
        if (mDownX == 0f || mDownY == 0f) {
            playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT)
            return
        }

        // 横向视频 FIX_WIDTH
        // 竖向视频 默认fix_width  竖向超长视频 FIT_HEIGHT
        repeat(1) {
            if ((mDownX > mDownY)) {
                playerView.setVideoDimension(VideoSizeType.FIX_WIDTH)
                return
            }

            // 内屏 竖向视频填充内屏
            if (WindowUtils.isFoldableScreen()) {
                playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT)
                VideoLog.info(TAG, "initPlayerVideoDimension isInnerScreen FIX_HEIGHT")
                return
            }

            // Height over width; for example, 720x1520 gives about 2.11.
            val videoRate: Float = mDownY / mDownX
            val viewHeight = height
            val viewWidth = width
            VideoLog.info(TAG, "viewWidth :$viewWidth,viewHeight:$viewHeight")
            // 宽高为 0 或折叠屏时按 16:9 计算
            val viewRate: Float =
                if ((viewWidth != 0) && (viewHeight != 0) && "foldable" != DeviceTypeHelper.foldableType) {
                    viewHeight * 1.0f / viewWidth
                } else {
                    1.7777778f
                }

            // Mildly tall video is scaled to the width; for example, 1080x1440 has a ratio of
            // 1.33.
            if ((videoRate < 1.7777778f) and (videoRate > 1f)) {
                playerView.setVideoDimension(VideoSizeType.FIX_WIDTH)
                return
            }

            // Tall video gets FIT_HEIGHT when it is no taller than the view, or when the view is
            // not taller than it is wide. For example, 720x1520 in a 1080x2340 view (2.11 <= 2.17)
            // fits the height, while 720x1600 (2.22) falls through to FIX_WIDTH.
            if ((videoRate <= viewRate || viewRate <= 1f) and (videoRate >= 1.7777778f)) {
                playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT)
                return
            }
        }
        playerView.setVideoDimension(VideoSizeType.FIX_WIDTH)
    }

    /**
     * 根据视频宽高设置显示比例，布局完成后再确定显示方式
     */
    open fun initVideoSize() {
        val autoPlayer: PlayerView? = playerView
        // mIgnoreFocus is set after the first layout pass, so this setup runs once per view.
        if (autoPlayer == null || mIgnoreFocus) {
            return
        }
        // Provisional choice made before layout: 1920x1080 sets an aspect rate of about 1.78 and
        // FIX_WIDTH, while taller-than-wide video gets FIT_HEIGHT.
        if (autoPlayer != null && (mDownX != 0f) && (mDownY != 0f)) {
            autoPlayer?.setVideoAspectRate(mDownX / mDownY.toFloat())
            if (mDownX >= mDownY) {
                autoPlayer?.setVideoDimension(VideoSizeType.FIX_WIDTH)
            } else {
                autoPlayer?.setVideoDimension(VideoSizeType.FIT_HEIGHT)
            }
        }

        // The final choice waits for a layout pass, so that width and height are no longer 0 when
        // the view ratio is computed.
        val parent: View = videoContainer ?: this
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@PureSmallPlayControlView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                initPlayerVideoDimension()
                mIgnoreFocus = true
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Reset so that the listener below does its work once per change; if several changes
        // arrive before layout, only the first listener to run acts.
        layoutApplied = false;
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                if (layoutApplied) return

                layoutApplied = true
                // Stretches the view to fill its parent under the new configuration, then
                // recomputes the scaling.
                val params: ViewGroup.LayoutParams = layoutParams ?: return

                // 参数设置为 MATCH_PARENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT

                initPlayerVideoDimension()
                mIgnoreFocus = true
            }
        })
    }

    override fun onDetachedFromWindow() {
        VideoLog.info(TAG, "onDetachedFromWindow")

        // 页面退出时释放播放器
        if (!released && null != mPlayController && mPlayController!!.release(this.hashCode().toString())) {
            released = true
        }

        // 解除控制器对当前 View 的引用
        mPlayController?.controlView = null

        super.onDetachedFromWindow()
    }

    override fun onCompleted() {
        // The playing item's progress is set to its full length, and every state callback is told
        // through onPlayerPrepared while holding the callback list's lock.
        mPlayerControllerListener?.let {
            (it as PurePlayManager.PlayerEventAdapter?)?.apply {
                VideoLog.debug(playManager.logTag, "onCompleted")
                val playerBean = playManager.playingItem ?: return@apply
                playerBean.progress = playerBean.totalLength
                synchronized(PurePlayManager.stateCallbacks) {
                    for (callback in PurePlayManager.stateCallbacks) {
                        callback?.onPlayerPrepared(playerBean)
                    }
                }
            }
        }
        mPlayerBean?.let {
            it.partnerType++
        }
    }

    override fun onFirstFrame(info: FirstFrameInfo?) {
        // This only runs while the size is unknown, and mPlayController must be non-null. Other
        // engine types leave the size at zero, so the fallback is FIT_HEIGHT.
        if ((mDownX == 0f || mDownY == 0f)) {
            val realPlayer = mPlayController!!.realPlayer
            if (realPlayer is VivoVideoEngineAsync) {
                mDownX = realPlayer.mPlayerImpl.videoWidth.toFloat()
                mDownY = realPlayer.mPlayerImpl.videoHeight.toFloat()
                VideoLog.info(TAG, "resetVideoSize : width:$mDownX | height:$mDownY")
            }

            initPlayerVideoDimension()
        }
    }
}
