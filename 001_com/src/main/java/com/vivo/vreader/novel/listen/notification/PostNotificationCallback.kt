/*
 * Delivers binder-driven updates by notifying id 8000, replacing the current notification; it does
 * nothing while the controller lacks a NotificationManager.
 */
package com.vivo.vreader.novel.listen.notification

import android.app.Notification

class PostNotificationCallback(private val controller: NotificationController) : NotificationController.NotificationCallback {

    override fun deliver(notification: Notification) {
        if (controller.notificationManager != null) {
            controller.notificationManager!!.notify(8000, notification)
        }
    }
}
