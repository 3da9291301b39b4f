/*
 * Tracks the app's activities through lifecycle callbacks to tell when it goes to the background
 * and comes back, and forwards every event to registered callbacks. onActivityStarted and
 * onActivityStopped keep a list of started activities. The start that fills an empty list stamps
 * startTime, and the stop that empties it reports the foreground duration and clears inForeground.
 * The next onActivityResumed sees inForeground false, sets it back, and may show a splash ad or
 * resume or dismiss the launch preview. onActivityCreated and onActivityDestroyed keep a count, so
 * network monitoring starts with the first activity and stops when none remain.
 */
package com.vivo.vreader

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.utils.NetworkMonitor
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.appback.DeepLinkBackUtil
import com.vivo.vreader.novel.listen.manager.DeclaimBallManager
import com.vivo.vreader.novel.main.LaunchPreview
import com.vivo.vreader.novel.main.LaunchPreviewContextTask
import com.vivo.vreader.novel.main.NovelJumpActivity
import com.vivo.vreader.novel.reader.activity.ReaderActivity
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity
import com.vivo.vreader.novel.splashad.SplashAdListener
import com.vivo.vreader.novel.splashad.SplashAdManager
import com.vivo.vreader.novel.utils.NovelReportBehaviorUtil
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet

/**
 * 应用生命周期
 */
class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly so this set never keeps an activity alive; cleared references are dropped lazily
     * when onActivityDestroyed walks the set.
     */
    private val activityRefs: MutableCollection<WeakReference<Activity>> = HashSet()
    /**
     * Goes up in onActivityCreated and down in onActivityDestroyed; reaching zero or below stops
     * network monitoring, and it must be above zero for a splash ad to be shown on resume.
     */
    private var activityCount = 0
    /**
     * 记录startTime
     * 统计从回到前台 到退到后台之间的时长
     */
    private var startTime: Long = 0
    /**
     * Written only when the app goes to the background: true if the activity whose stop emptied
     * the started list is a ReaderActivity.
     */
    @JvmField
    var lastActivityWasReader: Boolean = false

    /**
     * Lets a repeated resume of the same activity leave the reader history below unchanged.
     */
    private var lastActivityHash : Long = 0
    /**
     * currentIsReaderBase and previousIsReaderBase form a two-step history of whether the resumed
     * activity is a ReaderBaseActivity; they shift only when a different activity resumes.
     */
    @JvmField
    var currentIsReaderBase = false
    @JvmField
    var previousIsReaderBase = false

    // 记录进入后台和前台
    @JvmField
    var inForeground = true

    /**
     * Holds activities between their start and stop; it becoming empty marks the move to
     * background, and its next first entry marks the return.
     */
    private val startedActivities: MutableList<Activity> = mutableListOf()

    /**
     * A set, so registering the same callback twice still gives one delivery, and HashSet
     * iteration does not follow registration order.
     */
    private val callbacks: MutableCollection<Application.ActivityLifecycleCallbacks> =
        HashSet()

    /** Adds a callback that is told of every activity lifecycle event this tracker sees. */
    fun registerLifeCycle(callback: Application.ActivityLifecycleCallbacks) {
        callbacks.add(callback)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        // An empty list means nothing was visible, so this start is a launch or a return from the
        // background.
        if (startedActivities.isEmpty()) {
            // 记录开启时间
            if (startTime != 0L){
                // startTime is zero only before the first foreground period, so every later return
                // from the background is recorded as a hot launch.
                NovelReportBehaviorUtil.recordHotLaunch()
            }
            // elapsedRealtime is monotonic and counts deep sleep, so the duration computed on the
            // last stop is not skewed by wall-clock changes.
            startTime = SystemClock.elapsedRealtime()
        }

        for (callback in callbacks) {
            callback.onActivityStarted(activity)
        }

        startedActivities.add(activity)

        DeclaimBallManager.getInstance().attachToActivity(activity)
        DeepLinkBackUtil.getInstance().attachActivity(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // Removed before the check, so the stopping activity itself does not count as visible.
        startedActivities.remove(activity)
        inForeground = startedActivities.isNotEmpty()
        if (!inForeground) {
            // 退出后台
            val useTime = SystemClock.elapsedRealtime() - startTime
            val map = HashMap<String, String>()
            map["duration"] = useTime.toString()
            DataReportUtil.reportSingleDefault("00507|216", map)
            lastActivityWasReader = activity is ReaderActivity
            DeepLinkBackUtil.getInstance().attached = false
            NovelReportBehaviorUtil.recordUseTime(useTime)
            NovelReportBehaviorUtil.report()
        }
        DeepLinkBackUtil.getInstance().detachFromActivity(activity)
        for (callback in callbacks) {
            callback.onActivityStopped(activity)
        }
        DeclaimBallManager.getInstance().detachFromActivity(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Called for its side effect of creating the monitor, on the first activity or after every
        // activity was destroyed.
        if (activityCount <= 0) {
            // 确保网络监听实例已创建
            NetworkMonitor.getInstance()
        }
        activityCount++
        activityRefs.add(WeakReference(activity))

        for (callback in callbacks) {
            callback.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The count may drop below zero if a destroy has no matching create; the <= 0 checks still
        // treat that as no activities.
        activityCount--
        if (activityCount <= 0) {
            // 没有页面可见了 停止监听网络变化
            NetworkMonitor.getInstance().unregisterNetworkCallback()
        }
        // Walks the set with its iterator so removal during the loop is allowed; it drops cleared
        // references it passes and stops at the first match, so cleared entries after the match
        // wait for a later destroy.
        activityRefs
            .takeIf { it.size > 0 }?.let { list ->
                list.iterator().run {
                    while (hasNext()) {
                        val next = next()
                        val nextActivity = next.get()

                        if (nextActivity == null) {
                            remove()
                            continue
                        }
                        if (nextActivity == activity) {
                            VivoLog.info("VreaderLifeCycle", "onActivityDestroyed" + " removeActivity : ${activity.localClassName}")
                            remove()
                            break
                        }
                    }
                }
            }

        for (callback in callbacks) {
            callback.onActivityDestroyed(activity)
        }

        // Runs on every destroy, whichever activity it is.
        SplashAdManager.getInstance().releasePreview()
    }

    override fun onActivityPaused(activity: Activity) {
        for (callback in callbacks) {
            callback.onActivityPaused(activity)
        }
        val preview: LaunchPreview? = SplashAdManager.getInstance().preview
        val playerManager = preview?.playerManager
        // A parent means the preview is attached to a view, so its player is paused along with the
        // activity.
        if (preview?.parent != null) {
            playerManager?.onActivityPause()
            playerManager?.pausePlayback()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        for (callback in callbacks) {
            callback.onActivityResumed(activity)
        }
        // Only the first resume after onActivityStopped cleared inForeground enters this block.
        if (!inForeground) {
            inForeground = true
            val isLaunchActivity = activity is NovelJumpActivity
            // 预览期不展示常规splash
            // 只有app进前台，进其他指向任意界面才需要split
            // 即拉起app，第一个页面为app的其他界面时则不展示splash
            if (!isLaunchActivity && !SplashAdManager.isPreviewShowing && activityCount > 0) {
                // show spalsh ad
                val launchState = SplashAdManager.getInstance().showSplashAd(activity,
                    object : SplashAdListener {
                        override fun onCallback(result: Int) {
                            if (activity is NovelJumpActivity) {
                                activity.launchState = result
                                activity.finish()
                            }
                        }

                        override fun isAdReady(): Boolean {
                            return false
                        }
                    })
                if (isLaunchActivity) {
                    (activity as NovelJumpActivity).launchState = launchState
                }

            }

            val preview: LaunchPreview? = SplashAdManager.getInstance().preview
            val playerManager = preview?.playerManager

            if (preview?.parent != null) {
                // A preview with a helper whose video has started is dismissed rather than
                // resumed.
                val isPreviewShowing = (preview?.previewHelper != null && preview?.isVideoStarted == true)
                if (isPreviewShowing) {
                    // 预览期有效期内，且不是进自主页直接关闭
                    preview?.dismiss()
                } else {
                    playerManager?.onActivityResume()
                    // With no playing item the full video start path runs, and it also shows the
                    // button components; otherwise the paused player just continues.
                    if (playerManager != null && playerManager.playingItem == null) {
                        // 其他界面重新激活预览期逻辑开始播放、展示按钮组件
                        preview?.startVideoPlay()
                    } else {
                        playerManager?.start()
                    }
                    if (preview?.isAppResumed == false) {
                        // While the preview reports the app as not yet resumed, this task is
                        // posted to run 100 ms later.
                        val delayTask = LaunchPreviewContextTask(preview)
                        ThreadManager.getInstance().postDelayed(delayTask, 100)
                    }
                }
            }
        }
        // 记录上一个页面与当前页面是否为阅读器页面
        if (lastActivityHash != activity.hashCode().toLong()) {
            // Example: resuming a reader screen and then a ReaderBaseActivity-free screen leaves
            // previous true and current false; resuming that second screen again changes nothing.
            lastActivityHash = activity.hashCode().toLong()
            previousIsReaderBase = currentIsReaderBase
            currentIsReaderBase = activity is ReaderBaseActivity
        }
    }

}
