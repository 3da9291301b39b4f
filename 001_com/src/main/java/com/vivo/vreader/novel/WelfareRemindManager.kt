/*
 * Decides which welfare red dot to show (sign-in, chest or completed task) and tells registered
 * listeners when a dot appears or is cleared. getRemindState works out a state from
 * CashTaskManager load flags, per-openId preferences and a stored dismiss record, then caches it
 * in remindState. resetRemindState records the dismissal and clears the cache. Adding, removing
 * and notifying are moved to the main thread when called from elsewhere. Every direct SpImpl
 * preference access is preceded by CashTaskPrefs.syncOpenId for a non-empty openId.
 */
package com.vivo.vreader.novel

import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils
import com.vivo.android.base.sharedpreference.SpImpl
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.TimeSource
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.cashtask.CashTaskManager
import com.vivo.vreader.novel.cashtask.listener.FortuneResultListener
import com.vivo.vreader.novel.cashtask.listener.OnTaskUpdateListener
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefHolder
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2
import kotlin.math.abs

class WelfareRemindManager : FortuneResultListener, OnTaskUpdateListener {
    /**
     * A HashSet, so adding the same listener twice keeps a single entry. It is touched only on the
     * main thread because of the Looper checks below.
     */
    private val remindListeners: MutableSet<RemindListener> = HashSet()
    /**
     * The cached result of getRemindState. Once it is non-NONE it is returned unchanged until
     * resetRemindState clears it, unless the tab switch is off or the data for a sign-in or chest
     * dot is not loaded.
     */
    private var remindState = REMIND_NONE

    /**
     * Registration happens in the constructor, so each instance gets CashTaskManager callbacks
     * from creation on.
     */
    init {
        CashTaskManager.getInstance().obtainListeners.add(this)
        CashTaskManager.getInstance().addRewardListener(this)
    }

    /**
     * onRemindShow is sent only once status data is loaded here, and only once the sign list is
     * loaded in onTaskUpdated.
     */
    override fun onResult() {
        if (CashTaskManager.getInstance().statusLoaded) {
            notifyRemindShown()
        }
    }

    override fun onTaskUpdated() {
        if (CashTaskManager.getInstance().signListLoaded) {
            notifyRemindShown()
        }
    }

    fun addListener(listener: RemindListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getInstance().postToMainThread(AddListenerTask(this, listener))
            return
        }
        remindListeners.add(listener)
    }

    /**
     * Returns true when the recorded state is 0, when it equals rewardState, or when more than 30
     * minutes (1,800,000 ms) separate now from lastRemindTime in either direction. For example, a
     * record of 2 written 10 minutes ago blocks REMIND_NOON (1) but allows REMIND_CHEST (2).
     */
    fun shouldRemind(
        reminded: Int,
        lastRemindTime: Long,
        rewardState: Int
    ): Boolean {
        return reminded == NO_REMIND || reminded == rewardState ||
                abs(System.currentTimeMillis() - lastRemindTime) > REMIND_TIME_INTERVAL
    }

    /**
     * 点击红点后调用，重置并同步更新红点状态。
     */
    fun resetRemindState() {
        // A cleared chest dot stores the current time, so the chest check in getRemindState fails
        // for the rest of that day. A cleared completed-task dot stores the task time, which skips
        // the completed-task check for 24 hours.
        if (remindState == REMIND_CHEST) {
            saveChestTime(System.currentTimeMillis())
        } else if (remindState == REMIND_COMPLETE_TASK) {
            val now = System.currentTimeMillis()
            val openId = CashTaskManager.getInstance().openId
            if (!TextUtils.isEmpty(openId)) {
                CashTaskPrefs.syncOpenId(openId)
                (CashTaskPrefHolder.prefs as SpImpl).preferences.edit()
                    .putLong(
                        "key_welfare_task_tag_time", now
                    ).apply()
            }
        }
        // The record is written as state_time, so state 3 at time T becomes 3_T, the format that
        // getRemindState splits on the underscore.
        if (remindState != REMIND_NONE) {
            val currentTimeMillis = System.currentTimeMillis()
            val popData = "$remindState" + "_" + currentTimeMillis
            CashTaskPrefs.setWelfareTagDismissInfo(
                CashTaskManager.getInstance().openId, popData
            )
        }
        // Listeners get onRemindChange only when a dot was actually set.
        if (remindState != REMIND_NONE) {
            remindState = REMIND_NONE
            notifyRemindChanged()
        }
    }

    /**
     * The checks run in this order: tab switch, load flags, cached state, completed task, login,
     * sign-in, then chest. The first check that applies returns.
     */
    fun getRemindState(): Int {
        if (!BookshelfSp.SP.getBoolean(
                "key_tab_remind_statue",
                true
            )
        ) {
            return REMIND_NONE
        }
        // 签到、宝箱红点需等待数据加载完成
        if ((remindState != REMIND_COMPLETE_TASK && remindState != REMIND_NONE
                    ) && (
                    !CashTaskManager.getInstance().signListLoaded ||
                            !CashTaskManager.getInstance().statusLoaded
                    )
        ) {
            // A cached sign-in or chest state is hidden but not cleared until both the sign list
            // and the status are loaded.
            return REMIND_NONE
        }

        if (remindState != REMIND_NONE) {
            return remindState
        }
        // The defaults stand when there is no openId, no stored record, or a record that does not
        // split into two numeric parts, and parse errors are caught. A default state of 0 makes
        // shouldRemind return true.
        var latestRewardStatus = REMIND_NONE
        var lastRemindTime: Long = 0
        val openId = CashTaskManager.getInstance().openId
        var stateTime: String? = null
        if (!TextUtils.isEmpty(openId)) {
            CashTaskPrefs.syncOpenId(openId)
            stateTime = (CashTaskPrefHolder.prefs as SpImpl).preferences
                .getString(
                    "key_welfare_tag_dismiss_info", null
                )
        }
        try {
            var info: List<String>? = null
            if (stateTime != null && stateTime.isNotEmpty()) {
                info = stateTime.split("_")
            }
            if (info != null && info.size == 2) {
                latestRewardStatus = info.get(0).toInt()
                lastRemindTime = info.get(1).toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 完成任务通告
        var preTime: Long = 0
        val openId2 = CashTaskManager.getInstance().openId
        if (!TextUtils.isEmpty(openId2)) {
            CashTaskPrefs.syncOpenId(openId2)
            preTime = (CashTaskPrefHolder.prefs as SpImpl).preferences.getLong(
                "key_welfare_task_tag_time",
                0
            )
        }
        // A preTime of 0, meaning no stored time or an empty openId, is always more than a day
        // away. This branch then decides the result, returning COMPLETE_TASK or NONE without
        // checking login, sign-in or chest.
        if (abs(System.currentTimeMillis() - preTime) > DateUtils.DAY_IN_MILLIS) {
            if (shouldRemind(
                    latestRewardStatus,
                    lastRemindTime, REMIND_COMPLETE_TASK
                )
            ) {
                remindState = REMIND_COMPLETE_TASK
            }
            return remindState
        }

        if (!CashTaskManager.getInstance().isLoggedIn()) {
            return REMIND_NONE
        }

        // 签到
        if (!(CashTaskManager.getInstance().refreshIfNewDay() &&
                            (!CashTaskManager.getInstance().signListLoaded ||
                                    CashTaskManager.getInstance().signInConfig.currentDaySignInFlag
                                    ))
        ) {
            // This is reached when refreshIfNewDay returns false, or when the sign list is loaded
            // and currentDaySignInFlag is false. It always returns, so the chest check runs only
            // in the remaining cases.
            if (shouldRemind(
                    latestRewardStatus,
                    lastRemindTime, REMIND_NOON
                )
            ) {
                remindState = REMIND_NOON
            }
            return remindState
        }

        // 宝箱
        var flag = true
        // flag stays true only when status is loaded, no chest time is stored for today, and the
        // stored open time plus boxIntervalMillis is not still ahead on the same stored day. For
        // example, an open at T with a 10-minute interval, checked at T plus 4 minutes, gives a
        // diff of 6 minutes, so no chest dot shows.
        if (CashTaskManager.getInstance().statusLoaded) {
            val openId = CashTaskManager.getInstance().openId
            var chestTime: Long = 0
            if (!TextUtils.isEmpty(openId)) {
                CashTaskPrefs.syncOpenId(openId)
                chestTime = (CashTaskPrefHolder.prefs as SpImpl).preferences
                    .getLong(
                        "key_welfare_chest_tag_time",
                        0
                    )
            }
            if (chestTime == 0L || !DateUtils.isToday(chestTime)) {
                if (CashTaskUtils2.isSameDayAsStoredDate()) {
                    val openTime = CashTaskPrefs.getWelfareChestOpenTime(
                        CashTaskManager.getInstance().openId
                    )
                    val diff = openTime + CashTaskManager.getInstance().boxIntervalMillis -
                            TimeSource.INSTANCE.now()
                    if (diff > 0) {
                        flag = false
                    }
                }
            } else {
                flag = false
            }
        } else {
            flag = false
        }
        if (!flag) {
            return REMIND_NONE
        }
        if (shouldRemind(
                latestRewardStatus,
                lastRemindTime, REMIND_CHEST
            )
        ) {
            remindState = REMIND_CHEST
        }
        return remindState
    }

    /**
     * Re-posts itself to the main thread when called elsewhere, then calls onRemindChange on each
     * registered listener.
     */
    fun notifyRemindChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getInstance().postToMainThread { notifyRemindChanged() }
            return
        }
        for (listener in remindListeners) {
            listener.onRemindChange()
        }
    }

    /**
     * Uses the same thread hop as notifyRemindChanged but calls onRemindShow.
     */
    fun notifyRemindShown() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getInstance().postToMainThread { notifyRemindShown() }
            return
        }
        for (listener in remindListeners) {
            listener.onRemindShow()
        }
    }

    fun removeListener(listener: RemindListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getInstance().postToMainThread(RemoveListenerTask(this, listener))
            return
        }
        remindListeners.remove(listener)
    }


    /**
     * Writes nothing when openId is empty.
     */
    fun saveChestTime(chestTime: Long) {
        val openId = CashTaskManager.getInstance().openId
        if (!TextUtils.isEmpty(openId)) {
            CashTaskPrefs.syncOpenId(openId)
            (CashTaskPrefHolder.prefs as SpImpl).preferences.edit()
                .putLong("key_welfare_chest_tag_time", chestTime).apply()
        }
    }

    /**
     * Both callbacks run on the main thread.
     */
    interface RemindListener {
        /**
         * 红点状态变更（变为null）
         */
        fun onRemindChange()

        /**
         * 红点状态（变为有值）
         */
        fun onRemindShow()
    }

    companion object {
        /**
         * REMIND_NONE shares the value 0 with NO_REMIND, so a missing record or a state of 0 never
         * blocks shouldRemind.
         */
        const val REMIND_NONE: Int = 0
        const val REMIND_NOON: Int = 1
        const val REMIND_CHEST: Int = 2
        const val REMIND_COMPLETE_TASK: Int = 3
        private const val NO_REMIND = 0
        private const val REMIND_TIME_INTERVAL: Long = 30 * 60 * 1000
    }
}
