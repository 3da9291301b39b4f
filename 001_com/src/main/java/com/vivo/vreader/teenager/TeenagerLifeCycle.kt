/*
 * Adds up the app's daily foreground time for teenager mode in one lazily created
 * ActivityLifecycleCallbacks instance. init restores today's total from YouthSettingStore, or
 * starts at 0 if the stored day is not today. On resume and stop, the callbacks act only while
 * getVreaderLifeCycleManager().inForeground is false: resume records the start moment and
 * registers the time-tick receiver, and stop adds the elapsed span, saves the total and
 * unregisters the receiver.
 */
package com.vivo.vreader.teenager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.vivo.vreader.getVreaderLifeCycleManager
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils
import com.vivo.vreader.teenager.sp.YouthSettingStore
import com.vivo.vreader.teenager.time.TeenagerTimer

class TeenagerLifeCycle private constructor() : Application.ActivityLifecycleCallbacks {

    // 当天累计的阅读时长，跨天后从0开始
    var readerTimes: Long
    /**
     * Uses elapsedRealtime, so changes to the wall clock do not distort the measured span.
     */
    var resumeElapsedTime: Long
    var launchTimeMillis: Long

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    init {
        val sharedPref = YouthSettingStore.teenagerSettingSp
        // If the stored day is not today, the total restarts at 0 even when sp_reader_times holds,
        // say, 3600000.
        readerTimes = if (CashTaskUtils.isSameDay(sharedPref.getLong("sp_reader_day", 0L))) {
            sharedPref.getLong("sp_reader_times", 0L)
        } else {
            0L
        }
        resumeElapsedTime = SystemClock.elapsedRealtime()
        launchTimeMillis = System.currentTimeMillis()
    }

    override fun onActivityResumed(activity: Activity) {
        if (!getVreaderLifeCycleManager().inForeground) {
            resumeElapsedTime = SystemClock.elapsedRealtime()
            TeenagerTimer.getInstance().registerTimeTickReceiver(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (!getVreaderLifeCycleManager().inForeground) {
            // A day change resets the total before the span is added, so the whole span goes to
            // the new day: resumed at 23:50 and stopped at 00:10 gives 20 minutes for the new day.
            if (!CashTaskUtils.isSameDay(launchTimeMillis)) {
                readerTimes = 0L
                launchTimeMillis = System.currentTimeMillis()
            }
            // Example: resumed at elapsed 100000 and stopped at 160000 adds 60000 ms.
            readerTimes += SystemClock.elapsedRealtime() - resumeElapsedTime
            // Passes a wall-clock time on the day the current total belongs to, not the stop time.
            YouthSettingStore.saveReaderTime(readerTimes, launchTimeMillis)
            TeenagerTimer.getInstance().unregisterTimeTickReceiver(activity)
        }
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls share one instance.
         */
        private val sTeenagerManager: Lazy<TeenagerLifeCycle> = lazy {
            TeenagerLifeCycle()
        }

        fun getTeenagerManager(): TeenagerLifeCycle {
            return sTeenagerManager.value
        }
    }
}
