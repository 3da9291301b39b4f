/*
 * Posts a notification whose body is a caller-supplied RemoteViews, under a channel and a
 * NotificationManager that are both obtained lazily. onUpdateNotification is the only place the
 * manager is fetched, so isShowing and onDestroy do nothing useful until a notification has been
 * posted. When a cover URL is given, Glide loads it asynchronously into the same RemoteViews and
 * posts again under the same id, so a notification without the cover appears first.
 */
package com.vivo.vreader.novel.reader.notification.controller

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation
import com.vivo.vreader.notification.NotificationChannelHelper
import com.vivo.vreader.novel.utils.NovelUtils

class NotificationController(private val context: Context?) {
    /**
     * Stays null until the first onUpdateNotification call with a non-null context. Until then,
     * cancel is skipped and isShowing returns false.
     */
    private var notificationManager: NotificationManager? = null

    fun onDestroy() {
        VivoLog.info("ReaderDeclaimNotificationController", "onDestroy")
        // Cancels only id 8000, which is the id ReaderNotificationManager passes when it posts the
        // reading notification.
        notificationManager?.cancel(8000)
    }

    // Only the first active notification is compared with the declaim notification id
    fun isShowing(): Boolean {
        val activeNotifications = notificationManager?.activeNotifications
        return activeNotifications != null && activeNotifications.isNotEmpty() && activeNotifications[0].id == 8000
    }

    fun onUpdateNotification(
        tag: String,
        view: RemoteViews,
        ongoing: Boolean,
        id: Int,
        extras: Map<String, String?>
    ) {
        VivoLog.info(
            "ReaderDeclaimNotificationController",
            "onUpdateNotification tag $tag view $view ongoing $ongoing"
        )
        if (notificationManager == null) {
            // The safe cast yields null when context is null, and the next line then returns
            // without posting anything.
            notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        }
        val manager = notificationManager ?: return
        val builder: NotificationCompat.Builder?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id passed to the constructor is replaced by READER_CHANNEL_ID through
            // setChannelId. Re-creating a channel that already exists does not change the
            // importance it was first given.
            builder = context?.let { NotificationCompat.Builder(it, "com.vivo.vreader.novel") }
            val name = context?.getString(R.string.read_reminder)
            val channelId = NotificationChannelHelper.READER_CHANNEL_ID
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            channel.description = name
            notificationManager?.createNotificationChannel(channel)
            builder?.setChannelId(channelId)
        } else {
            builder = context?.let { NotificationCompat.Builder(it, "com.vivo.vreader.novel") }
            // The later setPriority call replaces this with PRIORITY_MAX, so both API branches end
            // up with the same priority.
            builder?.setPriority(NotificationCompat.PRIORITY_HIGH)
        }
        if (builder != null) {
            builder.setTicker(context?.getText(R.string.tab_free_novel))
            builder.setSmallIcon(R.drawable.app_icon)
            val bundle = Bundle()
            NovelUtils.putSummaryIcon(bundle)
            builder.setExtras(bundle)
            builder.setAutoCancel(true)
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setOngoing(ongoing)
            builder.setCustomContentView(view)
            // A non-empty action becomes a broadcast PendingIntent for tapping the notification
            // body. A missing or empty action leaves the body with no content intent.
            val action = extras["novel_action"]
            if (!TextUtils.isEmpty(action)) {
                builder.setContentIntent(
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        Intent(action),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
            val cover = extras["novel_cover"]
            if (!TextUtils.isEmpty(cover)) {
                // The target receives a separately built snapshot of the notification and the same
                // id. When the bitmap arrives, Glide sets it on declaim_book_cover and re-notifies
                // that id, so the layout must contain that view id.
                val target = NotificationTarget(context, view, R.id.declaim_book_cover, builder.build(), id)
                Glide.with(context?.applicationContext).load(cover).asBitmap()
                    .placeholder(R.drawable.ic_bookshelf_cover_default)
                    .error(R.drawable.ic_bookshelf_cover_default)
                    .transform(RoundedCornerTransformation(context, 18f))
                    .into(target)
            }
        }
        // Posts right away. Any cover image shows up later through the Glide target, which
        // replaces this notification under the same id.
        manager.notify(id, builder?.build())
    }
}
