/*
 * Builds the reading notification's RemoteViews, showing book title and chapter, and hands it to
 * NotificationController under id 8000. The view has three tap targets that open
 * NovelTransitActivity with read_button_type "2", "1" or "0". It also has a close button that
 * broadcasts to CloseReceiver, which cancels id 8000 and reports the click. The context and
 * controller fields must be set before showNotification: context is force-unwrapped, and without a
 * controller nothing is posted. Whether the gold button appears depends on login, sign-in, chest
 * timing and duration-task state from the cash task classes.
 */
package com.vivo.vreader.novel.reader.notification.manager

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.utils.TimeSource
import com.vivo.vreader.novel.NovelTransitActivity
import com.vivo.vreader.novel.cashtask.CashTaskManager
import com.vivo.vreader.novel.cashtask.ReadingTimeManager
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs
import com.vivo.vreader.novel.reader.notification.controller.NotificationController
import java.util.HashMap

/**
 * 带关闭按钮跳转的通知栏
 */
class ReaderNotificationManager {

    /**
     * Must be non-null before showNotification, which force-unwraps it; it also supplies the
     * package name for the RemoteViews.
     */
    @JvmField
    var context: Context? = null

    /**
     * When null, showNotification still builds the views and reports the exposure but posts
     * nothing, and isNotificationShowing returns false.
     */
    @JvmField
    var controller: NotificationController? = null


    /**
     * A nested (non-inner) class, so the explicit close intent can address it by class. It cancels
     * through the ad SDK core context rather than the receiving context, and reports button_type
     * "3".
     */
    class CloseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val channelMgr =
                AdSdkUtils.getCoreContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            channelMgr.cancel(8000)
            val params = HashMap<String, String>()
            params["button_type"] = "3"
            DataReportUtil.reportTraceDelayed(
                "017|013|01|216",
                1,
                params
            )
        }
    }


    fun destroyDeclaimNotification() {
        controller?.onDestroy()
    }

    fun isNotificationShowing(): Boolean {
        // Returns false when no controller is set.
        return controller?.isShowing() ?: false
    }

    fun showNotification(
        title: String?,
        cover: String?,
        chapterTitle: String?,
        bookId: String?,
        isOngoing: Boolean
    ) {

        // All three strings are required; bookId may be null and is passed through as it is.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(cover) || TextUtils.isEmpty(
                chapterTitle
            )
        ) {
            VivoLog.warn("NOVEL_ReaderNotificationManager", "mTitle or mCover or mChapterTitle is null")
            return
        }

        // Devices below API 26 get a separate layout. Both layouts must contain every view id set
        // below.
        val view = RemoteViews(
            context?.packageName,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) R.layout.novel_reader_declaim_notification_low else R.layout.novel_reader_declaim_notification
        )
        view.setTextViewText(R.id.declaim_book_name, title)
        view.setTextViewText(R.id.declaim_chapter_title, chapterTitle)
        val pi = NovelTransitActivity.createIntent(
            context!!,
            "read_button_type",
            "2",
            bookId
        )
        // Request codes 1, 2 and 3 keep the three activity PendingIntents distinct, so
        // FLAG_UPDATE_CURRENT on one does not overwrite the extras of another.
        val contentIntent = PendingIntent.getActivity(
            context,
            0x01,
            pi,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        view.setOnClickPendingIntent(R.id.novel_notification_read, contentIntent)
        val cashTaskManager = CashTaskManager.getInstance()

        val accountId = cashTaskManager.getOpenId()
        val start = CashTaskPrefs.getWelfareChestOpenTime(accountId)
        // Milliseconds until the welfare chest can open: interval plus last open time minus now.
        // For example, start 1000, interval 600000 and now 300000 give 301000, which is positive,
        // so the chest is not yet due.
        val timeOffset = cashTaskManager.getBoxIntervalMillis() + start - TimeSource.INSTANCE.now()
        var durationArrived = false
        // durationArrived becomes true as soon as any task's complete flag is not 2. An empty task
        // list leaves it false.
        for (task in ReadingTimeManager.getInstance().durationTasks) {
            if (task.getCompleteFlag() != 2) {
                durationArrived = true
                break
            }
        }

        // Gold is hidden when logged out, or when all of these hold together: signed in today,
        // fortune show time set, chest not yet due, and every duration task flagged 2. In any
        // other case it is shown with read_button_type "1".
        if (!cashTaskManager.isLoggedIn() || (cashTaskManager.signInConfig.getCurrentDaySignInFlag() && CashTaskPrefs.getFortuneShowTime(
                cashTaskManager.getOpenId()
            ) && timeOffset > 0 && !durationArrived)
        ) {
            view.setViewVisibility(R.id.novel_notification_gold, View.GONE)
        } else {
            view.setViewVisibility(R.id.novel_notification_gold, View.VISIBLE)
            val pi2 = NovelTransitActivity.createIntent(
                context!!,
                "read_button_type",
                "1",
                bookId
            )
            val contentIntent2 = PendingIntent.getActivity(
                context,
                0x02,
                pi2,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            view.setOnClickPendingIntent(R.id.novel_notification_gold, contentIntent2)
        }
        // Tapping anywhere else on the content view opens with read_button_type "0".
        val pi3 = NovelTransitActivity.createIntent(
            context!!,
            "read_button_type",
            "0",
            bookId
        )
        val contentIntent3 = PendingIntent.getActivity(
            context,
            0x03,
            pi3,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        view.setOnClickPendingIntent(R.id.content_view, contentIntent3)
        val intent = Intent(context, CloseReceiver::class.java)
        intent.action = "com.vivo.vreader.novel.reader.action.close.declaim.notification"
        // Request code 0 does not collide with the activity intents, because broadcast and
        // activity PendingIntents are matched separately.
        val cancelIntent = PendingIntent.getBroadcast(
            context, 0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        view.setOnClickPendingIntent(R.id.declaim_close, cancelIntent)
        val params = HashMap<String, String?>(2)
        params["novel_cover"] = cover
        // The controller turns this action into the broadcast content intent and loads the cover
        // into declaim_book_cover.
        params["novel_action"] = "com.vivo.vreader.novel.reader.action.out.declaim.notification"
        controller?.onUpdateNotification(
            "", view, isOngoing, 8000, params
        )
        // Reported on every call that passes the empty-field check, whether or not a controller
        // posted anything.
        DataReportUtil.reportTrace("017|013|02|216")
    }

}
