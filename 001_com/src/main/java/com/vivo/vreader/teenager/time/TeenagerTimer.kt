/*
 * Enforces the teenager-mode usage limits through one shared instance. After registration on the
 * application context, the once-per-minute time-tick broadcast restarts the daily counters in
 * TeenagerLifeCycle's manager when the day has changed, then runs checkUseTime. checkUseTime opens
 * TeenagerCoverActivity when HuoshanSkitApi reports an illegal use time or readerTimes passes the
 * daily limit, and sets isReachLimit.
 */
package com.vivo.vreader.teenager.time

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock

import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi
import com.vivo.vreader.teenager.TeenagerCoverActivity
import com.vivo.vreader.teenager.TeenagerLifeCycle

class TeenagerTimer {

    companion object {
        /**
         * Built on the first getInstance call; Kotlin's default lazy is synchronized, so every
         * caller gets the same instance.
         */
        private val TeenagerTimeManager: TeenagerTimer by lazy { TeenagerTimer() }

        @JvmStatic
        fun getInstance() = TeenagerTimeManager
    }

    var isReachLimit = false
    private var isReceiverRegister = false

    // 统计用时间
    private val timerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_TIME_TICK == intent.action) {
                VivoLog.info("TeenagerTimer", "time tick action")
                val now = System.currentTimeMillis()
                // When isSameDay returns false for the stored launch time, the launch time,
                // elapsed-time baseline and readerTimes restart so counting begins from zero.
                if (!CashTaskUtils.isSameDay(TeenagerLifeCycle.getTeenagerManager().launchTimeMillis)) {
                    TeenagerLifeCycle.getTeenagerManager().apply {
                        launchTimeMillis = now
                        resumeElapsedTime = SystemClock.elapsedRealtime()
                        readerTimes = 0
                    }
                }
                checkUseTime(context)
            }
        }

    }

    fun registerTimeTickReceiver(context: Context) {
        checkUseTime(context)
        // The usage check above runs on every call; only the registration is skipped once done.
        if (isReceiverRegister) return
        try {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_TIME_TICK)
            }
            // ACTION_TIME_TICK reaches only receivers registered in code; the application context
            // keeps this one independent of the calling activity.
            context.applicationContext.registerReceiver(timerReceiver, filter)
            isReceiverRegister = true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Undoes registerTimeTickReceiver; does nothing when the receiver is not registered.
     */
    fun unregisterTimeTickReceiver(context: Context) {
        if (!isReceiverRegister) return
        try {
            context.applicationContext.unregisterReceiver(timerReceiver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Cleared even when unregistering threw, so the next register call registers afresh.
        isReceiverRegister = false
    }

    fun checkUseTime(context: Context): Boolean {
        VivoLog.debug("TeenagerTimer", "checkUseTime")
        // Nothing in this class clears isReachLimit, so after the first block every later call
        // returns false without opening the cover again.
        if (isReachLimit) return false
        if (!HuoshanSkitApi.isLegalUseTime()) {
            VivoLog.debug("TeenagerTimer", "checkUseTime is illegal")
            TeenagerCoverActivity.start(context, 3)
            isReachLimit = true
            return false
        }
        // usage limit of 40 minutes per day
        if (TeenagerLifeCycle.getTeenagerManager().readerTimes <= 2400000L) {
            return true
        }
        VivoLog.debug("TeenagerTimer", "checkUseTime is timeOver")
        TeenagerCoverActivity.start(context, 2)
        isReachLimit = true
        return false
    }
}
