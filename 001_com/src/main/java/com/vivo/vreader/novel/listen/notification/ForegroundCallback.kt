/*
 * Delivers a notification by starting the controller's service in the foreground under id 8000,
 * the id the other callbacks notify and cancelNotification clears.
 */
package com.vivo.vreader.novel.listen.notification

import android.app.Notification
import com.vivo.android.base.log.VivoLog

class ForegroundCallback(private val controller: NotificationController) : NotificationController.NotificationCallback {

    override fun deliver(notification: Notification) {
        controller.service.startForeground(8000, notification)
        VivoLog.debug(controller.tag, "startForeground end")
    }
}
