/*
 * Builds the read-aloud notification and hands it to a NotificationCallback, which either starts
 * the foreground or posts it with notify. The binder path and the start-intent path both turn
 * their extras JSON into a string map and funnel into postNotification. Above API level S it first
 * tries a MediaStyle notification with Previous, Play and Next broadcast actions backed by a media
 * session; an exception there, and every lower level, falls back to a notification around the
 * caller's RemoteViews. mBuilder and mediaSession persist across calls: each post replaces the
 * builder, while the session lives until cancelNotification releases it.
 */
package com.vivo.vreader.novel.listen.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.google.gson.Gson
import com.vivo.vreader.R
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation
import com.vivo.vreader.notification.NotificationChannelHelper
import com.vivo.vreader.novel.listen.manager.NovelDeclaimNotificationManager
import com.vivo.vreader.novel.utils.NovelUtils
import com.vivo.android.base.log.VivoLog

class NotificationController(
    var service: Service
) {
    val tag = "DeclaimNotificationController"
    /**
     * Set in init and fetched again in onUpdateNotification if null; both notify callbacks and
     * cancelNotification skip their work while it is null.
     */
    var notificationManager: NotificationManager? = null
    /**
     * Replaced on each postNotification call; a CoverTarget keeps the builder of the call that
     * started its load.
     */
    var mBuilder: NotificationCompat.Builder? = null
    private var mediaSession: MediaSessionCompat? = null

    init {
        notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Binder path: a blank extras string or a parse failure leaves map as an empty, non-null map,
     * so above API level S the media-style build still runs without title, text or cover. Example:
     * {"novel_title":"A"} gives a one-entry map that sets only the title.
     */
    fun onUpdateNotification(view: RemoteViews, extras: String?, ongoing: Boolean) {
        VivoLog.info(tag, "onUpdateNotification view $view ongoing $ongoing")
        if (notificationManager == null) {
            notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        var map: Map<String, String>? = HashMap()
        if (!TextUtils.isEmpty(extras)) {
            try {
                map = Gson().fromJson<Map<String, String>>(extras, MapTypeToken().type)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        showNotification(view, map, ongoing, PostNotificationCallback(this))
    }

    /**
     * Start-intent path: a null intent, or an exception partway through reading, keeps whatever
     * was read so far plus the remaining defaults and still posts.
     */
    fun showNotificationFromIntent(intent: Intent?) {
        var views: RemoteViews? = null
        var map: Map<String, String> = HashMap()
        var ongoing = false
        try {
            if (intent != null) {
                views = intent.getParcelableExtra("views")
                val extras = intent.getStringExtra("extra")
                if (!TextUtils.isEmpty(extras)) {
                    map = Gson().fromJson(extras, StringMapTypeToken().type)
                }
                ongoing = intent.getBooleanExtra("novel_ongoing", false)
            }
        } catch (e: Exception) {
            VivoLog.error(tag, "fromJson error", e)
        }

        VivoLog.info(tag, "onStartCommand views $views ongoing $ongoing")
        showNotification(views, map, ongoing, ShowNotificationCallback(this))
    }

    /**
     * Every caller gets the media-style attempt because newRemoteViews is true; only the callback
     * decides how the result is shown.
     */
    @SuppressLint("NotificationTrampoline")
    fun showNotification(
        views: RemoteViews?,
        map: Map<String, String>?,
        ongoing: Boolean, callback: NotificationCallback) {
        postNotification(views, map, ongoing, true, callback)
    }

    @SuppressLint("NotificationTrampoline")
    fun postNotification(views: RemoteViews?, map: Map<String, String>?,
                         ongoing: Boolean, newRemoteViews: Boolean, callback: NotificationCallback) {
        // An exception from anything in this try, the callback included, drops to the RemoteViews
        // build below, which replaces mBuilder and delivers its own notification.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S && newRemoteViews) {
            try {
                mBuilder = NotificationCompat.Builder(service, "com.vivo.vreader.novel")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel(mBuilder!!)
                }
                mBuilder!!.setSmallIcon(R.drawable.app_icon)
                mBuilder!!.setWhen(System.currentTimeMillis())
                mBuilder!!.setAutoCancel(false)
                mBuilder!!.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                mBuilder!!.setOngoing(true)
                mBuilder!!.setPriority(NotificationCompat.PRIORITY_HIGH)
                // Without both views and map, the builder with only icon and flags is delivered
                // below.
                if (views != null && map != null) {
                    //playState
                    val sessionCompat = mediaSession ?: MediaSessionCompat(service,
                        "media-session-novel-tag").also { mediaSession = it }
                    val stateBuilder = PlaybackStateCompat.Builder()
                    stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1.0f)
                    sessionCompat.setPlaybackState(stateBuilder.build())
                    // One Intent is re-targeted by setAction before each getBroadcast; the
                    // differing actions keep the request-code-0 PendingIntents distinct.
                    val intent = Intent(service, NovelDeclaimNotificationManager.CloseReceiver::class.java)
                    intent.setAction("com.vivo.vreader.novel.action.cancel.declaim.notification")
                    // The cancel broadcast serves both as the style's cancel button and as the
                    // delete intent sent when the notification is dismissed.
                    var pendingIntent = PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    val style = MediaStyle()
                    style.setMediaSession(sessionCompat.sessionToken)
                    // Compact view shows actions 0, 1 and 2, which are Previous, Play and Next in
                    // the order added below.
                    style.setShowActionsInCompactView(0, 1, 2)
                    style.setCancelButtonIntent(pendingIntent)
                    mBuilder!!.setStyle(style) //MediaStyle NotificationCompat.MediaStyle
                    mBuilder!!.setDeleteIntent(pendingIntent)
                    intent.setAction("com.vivo.vreader.novel.action.previous.declaim.notification")
                    pendingIntent = PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    mBuilder!!.addAction(NotificationCompat.Action(
                        NovelDeclaimNotificationManager.getNotificationIcon(1,
                            map), "Previous", pendingIntent))

                    intent.setAction("com.vivo.vreader.novel.action.play.declaim.notification")
                    pendingIntent = PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    mBuilder!!.addAction(NotificationCompat.Action(
                        NovelDeclaimNotificationManager.getNotificationIcon(0,
                            map), "Play", pendingIntent))

                    intent.setAction("com.vivo.vreader.novel.action.next.declaim.notification")
                    pendingIntent = PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    mBuilder!!.addAction(NotificationCompat.Action(
                        NovelDeclaimNotificationManager.getNotificationIcon(2,
                            map), "Next", pendingIntent))

                    // Missing or empty novel_title and novel_chapter leave title and text unset.
                    var str = map["novel_title"]
                    if (!TextUtils.isEmpty(str)) {
                        mBuilder!!.setContentTitle(str)
                    }
                    str = map["novel_chapter"]
                    if (!TextUtils.isEmpty(str)) {
                        mBuilder!!.setContentText(str)
                    }
                    // novel_action becomes the tap broadcast, still aimed at CloseReceiver;
                    // request code 1 keeps it apart from the button intents.
                    str = map["novel_action"]
                    if (!TextUtils.isEmpty(str)) {
                        intent.setAction(str)
                        pendingIntent = PendingIntent.getBroadcast(service, 1, intent, PendingIntent.FLAG_IMMUTABLE)
                        mBuilder!!.setContentIntent(pendingIntent)
                    }
                    // With a cover URL, CoverTarget sets the bitmap and delivers once the load
                    // ends, so this call returns without delivering.
                    val covurl = map["novel_cover"]
                    if (!TextUtils.isEmpty(covurl)) {
                        val simpleTarget = CoverTarget(mBuilder!!, callback, this)
                        Glide.with(service.applicationContext).load(covurl).asBitmap()
                            .error(R.drawable.ic_bookshelf_cover_default)
                            .transform(RoundedCornerTransformation(service, 18f))
                            .into(simpleTarget)
                        return
                    }
                    // No cover URL: the bundled default cover is used and delivery is immediate.
                    mBuilder!!.setLargeIcon(BitmapFactory.decodeResource(service.resources, R.drawable.ic_bookshelf_cover_default))
                    callback.deliver(mBuilder!!.build())
                    return
                }
                callback.deliver(mBuilder!!.build())
                return
            } catch (e: Exception) {
            }
        }

        // Fallback for API level S and below, or after a failure above: the caller's RemoteViews
        // is the content, ongoing comes from the caller and auto-cancel is on, unlike the media
        // branch.
        mBuilder = NotificationCompat.Builder(service, "com.vivo.vreader.novel")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(mBuilder!!)
        }
        val summaryIconBundle = Bundle()
        NovelUtils.putSummaryIcon(summaryIconBundle)
        val tickerText = service.getText(R.string.tab_free_novel)
        mBuilder!!.setTicker(tickerText)
        mBuilder!!.setSmallIcon(R.drawable.app_icon)
        mBuilder!!.setExtras(summaryIconBundle)
        mBuilder!!.setAutoCancel(true)
        mBuilder!!.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        mBuilder!!.setOngoing(ongoing)
        mBuilder!!.setCustomContentView(views)
        mBuilder!!.setPriority(NotificationCompat.PRIORITY_MAX)
        // A null map skips both the tap action and the cover load.
        if (map != null) {
            val str = map["novel_action"]
            if (!TextUtils.isEmpty(str)) {
                val intent = Intent(service, NovelDeclaimNotificationManager.CloseReceiver::class.java)
                intent.setAction(str)
                val pendingIntent = PendingIntent.getBroadcast(service, 1, intent, PendingIntent.FLAG_IMMUTABLE)
                mBuilder!!.setContentIntent(pendingIntent)
            }
            val covurl = map["novel_cover"]
            if (!TextUtils.isEmpty(covurl)) {
                // Glide's NotificationTarget puts the bitmap into R.id.declaim_book_cover and
                // re-notifies id 8000 with a notification built here, so the cover replaces the
                // one delivered below once it loads.
                val target = NotificationTarget(service, views, R.id.declaim_book_cover, mBuilder!!.build(),
                    8000)
                Glide.with(service.applicationContext)
                    .load(covurl).asBitmap()
                    .placeholder(R.drawable.ic_bookshelf_cover_default)
                    .error(R.drawable.ic_bookshelf_cover_default)
                    .transform(RoundedCornerTransformation(service, 18f))
                    .into(target)
            }
        }
        callback.deliver(mBuilder!!.build())
    }

    /**
     * Registers the high-importance channel, which the platform allows repeatedly for one id, and
     * sets its id on the builder in place of the id given to the Builder constructor.
     */
    fun createChannel(builder: NotificationCompat.Builder): NotificationCompat.Builder {
        val channelName = service.getString(R.string.read_reminder)
        val channelId = NotificationChannelHelper.READER_CHANNEL_ID
        val mChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        mChannel.description = channelName
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager?.createNotificationChannel(mChannel)
        builder.setChannelId(channelId)
        return builder
    }

    /**
     * Releases and clears the session so the next media-style post creates a new one, then removes
     * notification 8000.
     */
    fun cancelNotification() {
        VivoLog.debug(tag, "onDestroy")
        mediaSession?.release()
        mediaSession = null
        if (notificationManager == null) {
            return
        }
        notificationManager!!.cancel(8000)
    }

    /**
     * Last step of every build path, reached synchronously or later from CoverTarget;
     * implementations choose between startForeground and notify.
     */
    interface NotificationCallback {
        fun deliver(notification: Notification)
    }

}
