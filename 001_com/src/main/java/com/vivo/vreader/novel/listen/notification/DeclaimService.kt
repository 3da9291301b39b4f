/*
 * Hosts the read-aloud notification as a service: onCreate posts an empty notification through
 * ForegroundCallback to enter the foreground, and each start command rebuilds it from intent
 * extras through NotificationController. Bound clients send updates through the binder, which
 * queues each one on a main-looper handler so the controller is called on the main thread. handler
 * and notificationController are set only in onCreate, and every later callback relies on them.
 * Task removal, destruction and a failed process check all clear queued updates and cancel the
 * notification.
 */
package com.vivo.vreader.novel.listen.notification

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.widget.RemoteViews
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.aidl.IDeclaimService

class DeclaimService : Service() {

    private val tag = "NOVEL_DeclaimService"
    lateinit var handler: Handler
    lateinit var notificationController: NotificationController

    var binder: IDeclaimService.IDeclaimServiceStub = DeclaimServiceBinder()

    override fun onBind(intent: Intent?): IBinder? {
        VivoLog.debug(tag, "onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        VivoLog.debug(tag, "onCreate")
        notificationController = NotificationController(this)
        // Runs before the process check; with null views and map nothing media-style is added, and
        // ForegroundCallback calls startForeground with the resulting notification.
        notificationController.showNotification(null, null, false, ForegroundCallback(notificationController))
        handler = Handler(Looper.getMainLooper())
        var isAlive = false
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        var processes: MutableList<ActivityManager.RunningAppProcessInfo>? = null
        if (activityManager != null) {
            try {
                processes = activityManager.runningAppProcesses
            } catch (e: SecurityException) {
                VivoLog.error("CommonUtils", "pid = " + Process.myPid())
                VivoLog.error("CommonUtils", "getRunningAppProcesses err \n" + e.message)
            }
        }
        // No ActivityManager, a SecurityException or an empty list all leave isAlive false, which
        // shuts the service down below.
        if (processes != null && processes.isNotEmpty()) {
            for (processInfo in processes) {
                if (processInfo.processName == packageName) {
                    isAlive = true
                    break
                }
            }
        }
        VivoLog.debug(tag, "isAlive $isAlive")
        if (!isAlive) {
            handler.removeCallbacksAndMessages(null)
            notificationController?.cancelNotification()
            stopSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        VivoLog.debug(tag, "onDestroy")
        handler.removeCallbacksAndMessages(null)
        notificationController?.cancelNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        VivoLog.debug(tag, "onStartCommand intent $intent flags $flags startId $startId")
        // A null intent still posts a notification, with no views, an empty map and ongoing false.
        notificationController?.showNotificationFromIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        VivoLog.debug(tag, "onTaskRemoved")
        handler.removeCallbacksAndMessages(null)
        notificationController?.cancelNotification()
        stopSelf()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        VivoLog.debug(tag, "onUnbind")
        return super.onUnbind(intent)
    }

    /**
     * Binder calls may arrive on any thread, so showNotification only queues a task on the main
     * handler.
     */
    inner class DeclaimServiceBinder: IDeclaimService.IDeclaimServiceStub() {
        /**
         * Gives ServiceUpdateNotificationTask a way to reach the owning service's controller.
         */
        val outer: DeclaimService
            get() = this@DeclaimService

        override fun showNotification(
            action: String?,
            views: RemoteViews,
            extras: String?,
            ongoing: Boolean) {
            // action is dropped; the task carries the views, the extras JSON and the ongoing flag.
            handler.post(ServiceUpdateNotificationTask(
                this,
                views,
                extras,
                ongoing
            ))
        }
    }
}
