/*
 * Runs the home screen's deferred startup steps in one pass on whatever thread executes it. It
 * sets up the account manager, replays queued analytics events, starts the upgrade check, sets up
 * the reporter and deep-link loader, and initializes the ad SDK. After that it refreshes the
 * profile, schedules the novel update reminder, reports the bookshelf size, caches the IMEI and
 * cancels a leftover notification. Timestamps kept in preferences hold the profile refresh, the
 * update reminder and the book count report to at most one run per interval or day.
 */
package com.vivo.vreader

import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import com.vivo.ad.adsdk.AdEnvironment
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.analytics.single.SingleEvent
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.ad.AdSdkBridge
import com.vivo.vreader.common.dataanalytics.datareport.AnalyticsEvent
import com.vivo.vreader.common.dataanalytics.datareport.AnalyticsHolder
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader
import com.vivo.vreader.common.utils.AppConfig
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.common.utils.DeviceInfo
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.InterceptManager
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.CompositeLoader
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.reminder.NovelUpdateReminder
import com.vivo.vreader.novel.reminder.UpdateStarter
import com.vivo.vreader.novel.utils.GeneralUtils
import com.vivo.vreader.novel.utils.IpUtils
import com.vivo.vreader.novel.utils.NovelUtils
import com.vivo.vreader.sp.inner.AppSharedPrefs
import com.vivo.vreader.sp.inner.NovelUpdateReminderPrefs
import com.vivo.vreader.upgrade.UpgradeManager
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

class HomeDeferredInitTask(@JvmField val homeActivity: VreaderHomeActivity) : Runnable {
    override fun run() {
        // The account manager is set up before the listener is added and before the isLogin check
        // further down.
        AccountManager.getInstance().initAccountManager(homeActivity.application)
        AccountManager.getInstance().addCallback(homeActivity.accountListener)

        // replay the events that were queued before analytics was ready
        val pendingDataEvents = DataReportUtil.sPendingEvents
        if(pendingDataEvents.size > 0){
            // The queue is copied so that types 4 and 5 can append requeued events to the live
            // list while this loop walks the snapshot.
            val replayEvents = pendingDataEvents.toList()
            for (event in replayEvents){
                when(event.type){
                    // Types 0 to 3 go back through the regular DataReportUtil entry points, while
                    // types 4 and 5 are monitor events built and sent inline.
                    0-> DataReportUtil.reportSingleImmediate(event.eventId,event.extra,event.params)
                    1-> DataReportUtil.reportSingleDelayed(event.eventId,event.extra,event.params, false)
                    2-> DataReportUtil.reportTraceImmediate(event.eventId,event.duration,event.params)
                    3-> DataReportUtil.reportTraceDelayed(event.eventId,event.duration,event.params)
                    4-> {
                        val eventId = event.eventId
                        val duration = event.duration
                        val params = event.params
                        if (!DataReportUtil.isBlocked(eventId)) {
                            if (!AnalyticsHolder.isReady()) {
                                // The requeued event keeps its type and lands after the snapshot
                                // range, so the clear below leaves it queued for a later replay.
                                DataReportUtil.sPendingEvents.add(AnalyticsEvent(eventId, duration, params, 4))
                            } else {
                                val map = DataReportUtil.addCommonParams(params)
                                val singleEvent = SingleEvent(eventId, System.currentTimeMillis().toString(), duration.toString(), map)
                                DataReportUtil.initReporter().onMonitorImmediateEvent(singleEvent)
                                DataReportUtil.dumpSingleEvent(singleEvent)
                            }
                        }
                    }
                    5-> {
                        val eventId = event.eventId
                        val duration = event.duration
                        val params = event.params
                        if (!DataReportUtil.isBlocked(eventId)) {
                            if (!AnalyticsHolder.isReady()) {
                                DataReportUtil.sPendingEvents.add(AnalyticsEvent(eventId, duration, params, 5))
                            } else {
                                val map = DataReportUtil.addCommonParams(params)
                                val singleEvent = SingleEvent(eventId, System.currentTimeMillis().toString(), duration.toString(), map)
                                DataReportUtil.initReporter().onMonitorDelayEvent(singleEvent)
                                DataReportUtil.dumpSingleEvent(singleEvent)
                            }
                        }
                    }
                }
            }
            // Cleared after the loop, so every event replayed here leaves the queue; events requeued during the loop stay.
            pendingDataEvents.subList(0, replayEvents.size).clear()
        }

        // 升级相关
        UpgradeManager.init(homeActivity.application)
        UpgradeManager.checkUpgrade(
            homeActivity.application,
            3,
            NovelBookshelfActivity.ExitHandler(homeActivity)
        )

        DataReportUtil.initReporter()

        // The deep-link loader is created and loaded only once, and a later run finds it set and
        // skips this.
        val instance = InterceptManager.getInstance()
        if (instance.loader == null) {
            val loader = CompositeLoader(instance.loaderListener)
            instance.loader = loader
            loader.load()
        }
        NovelUtils.startColdStart()
        DeviceInfo.getInstance().showAppLaunchDataReport = true
        StrictUploader.getInstance().enabled = true

        AdEnvironment.init(homeActivity, false, 10054000, AdSdkBridge(), true)

        // 拉取用户信息
        if (AccountManager.getInstance().isLogin) {
            val lastGetTime = AppSharedPrefs.getInstance()
                .getLong("last_get_personal_info_time", 0)
            val currentTimeMillis = System.currentTimeMillis()
            // The refresh interval is read in hours, defaulting to 24, and is turned into
            // milliseconds below.
            val c3 =
                IpUtils.getInt(homeActivity, "pref_login_detect_interval", 24)
            // With 24 hours the limit is 86,400,000 ms, and abs also triggers a refresh when the
            // stored time lies in the future. The callback saves currentTimeMillis, taken before
            // the request, and only on success.
            if (Math.abs(System.currentTimeMillis() - lastGetTime) > c3 * 3600L * 1000L) {
                //刷新一次并更新刷新时间点
                AccountManager.getInstance().fetchUserProfile(
                    homeActivity,
                    PersonalInfoRequestTimeCallback(currentTimeMillis)
                )
            }
        }
        val updateReminder = NovelUpdateReminder.getInstance()
        // The flag is true when any non-recommended bookshelf book has updateState 2, and an empty
        // list gives false.
        updateReminder.hasMenuValidUpdate = BookshelfModel.getInstance().getAllBooksExcludeRecommend().let {
            !GeneralUtils.isListEmpty(it) && it.any { book -> book.updateState == 2 }
        }
        VivoLog.d(
            "NOVEL_NovelUpdateReminder",
            "init : mHasMenuValidUpdate = ${updateReminder.hasMenuValidUpdate}"
        )

        val lastExecuteTime = NovelUpdateReminderPrefs.prefs.getLong("key_last_execute_time", 0L)
        VivoLog.d("NOVEL_NovelUpdateReminderHelper", "isHasExecuteTaskToday = $lastExecuteTime")
        // If the stored time falls today, nothing is started or scheduled on this run.
        if (DateUtils.isToday(lastExecuteTime)) {
            VivoLog.d("NOVEL_NovelUpdateReminder", "HasExecuteTaskToday = true")
        } else {
            val calendar = Calendar.getInstance()
            val currentTimeMillis = calendar.timeInMillis
            NovelReaderUtils.resetToStartOfDay(calendar)
            val currentDay = calendar.timeInMillis
            // between 18:00 and the end of the day
            if (currentTimeMillis in (currentDay + TimeUnit.HOURS.toMillis(18))..(currentDay + TimeUnit.DAYS.toMillis(
                    1
                ))) {
                VivoLog.d("NOVEL_NovelUpdateReminder", "isInValidTimeZone = true")
                updateReminder.startUpdate(null, 2)
            } else {
                val now = System.currentTimeMillis()
                val random = Random(System.currentTimeMillis())
                val updateCalendar = Calendar.getInstance()
                NovelReaderUtils.resetToStartOfDay(updateCalendar)
                // random moment between 18:00 and 21:00 of today
                updateCalendar.set(Calendar.HOUR_OF_DAY, random.nextInt(3) + 18)
                updateCalendar.set(Calendar.MINUTE, random.nextInt(60))
                updateCalendar.set(Calendar.SECOND, random.nextInt(60))
                updateCalendar.set(Calendar.MILLISECOND, random.nextInt(1000))
                val updateTime = updateCalendar.timeInMillis
                VivoLog.d("NOVEL_NovelUpdateReminderHelper", "getRandomDelayTime, time = $updateTime")
                ThreadManager.getInstance()
                    .postDelayed(UpdateStarter(updateReminder), Math.max(updateTime - now, 0L))
            }
        }

        StrictUploader.getInstance().retryFailedRequests()

        // 上报书籍数量
        BookshelfSp.SP.run {
            // The book count is reported at most once per 24 h (86,400,000 ms). The timestamp is
            // saved before the report, and abs treats a future stored time as elapsed as well.
            if (Math.abs(getLong("key_book_num_reported_time", 0) - System.currentTimeMillis()) >= 24 * 60 * 60 * 1000){
                putLong("key_book_num_reported_time", System.currentTimeMillis())
                // The same map with "num_books" goes to both the analytics report and the cash
                // task report.
                DataAnalyticsMapUtil.get().putString("num_books", BookshelfModel.getInstance().getBookCount().toString()).run {
                    DataReportUtil.reportSingleDefault("00139|216", this)
                    NovelReaderUtils.reportToCashTask("00139|216", this)
                }
            }
        }

        // 获取IMEI
        if (!AppConfig.sImeiEncrypted && !TextUtils.isEmpty(AppConfig.sEncryptedImei) && AppConfig.sEncryptedImei == "123456789012345") {
            val imei = DeviceInfo.getInstance().imei
            if (!TextUtils.isEmpty(imei)) {
                AppInitUtils.APP_INIT_PREFS.putString("com.vivo.vreader.imei_normal", imei)
                // Only an IMEI that differs from that literal is encrypted, stored and flagged, so
                // otherwise this block runs again on the next start.
                if (imei != "123456789012345") {
                    AppConfig.sEncryptedImei = AdSdkUtils.encryptString(AdSdkUtils.getCoreContext(), imei)
                    AppInitUtils.APP_INIT_PREFS.putString("com.vivo.vreader.imei", AppConfig.sEncryptedImei)
                    VivoLog.d("Utils", "sEncryptedImei=" + AppConfig.sEncryptedImei)
                    AppConfig.sImeiEncrypted = true
                }
            }
        }

        // Notification status reporting is posted through ThreadManager with a 2000 ms delay.
        ThreadManager.getInstance().postDelayed(NotificationStatusReporter.INSTANCE,2000)

        val manager = homeActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val statusBarNotifications = manager.activeNotifications
        if (statusBarNotifications != null) {
            for (notification in statusBarNotifications) {
                // At most one active notification with id 8000 is cancelled, because the loop
                // stops at the first match.
                if (notification.id == 8000) {
                    manager.cancel(notification.id)
                    break
                }
            }
        }
    }
}
