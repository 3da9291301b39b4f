/*
 * Main-thread runnable queued by the binder; it hands one update, with extras still as JSON, to
 * the owning service's controller.
 */
package com.vivo.vreader.novel.listen.notification

import android.widget.RemoteViews

class ServiceUpdateNotificationTask(
    val callback: DeclaimService.DeclaimServiceBinder,
    val views: RemoteViews,
    val extras: String?,
    val ongoing: Boolean
) : Runnable {

    override fun run() {
        callback.outer.notificationController.onUpdateNotification(views, extras, ongoing)
    }

}
