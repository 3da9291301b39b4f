/*
 * Pushes new notification content to the bound service. It turns the extras map into JSON and
 * calls showNotification across the binder. It does nothing unless the service is both started and
 * connected, so an update sent before the connection arrives is lost, not queued.
 */
package com.vivo.vreader.novel.listen.notification;

import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;

import java.util.Map;

public final class UpdateNotificationTask implements Runnable {

    public final DeclaimDaemonGuard guard;
    public final Map extras;
    public final RemoteViews views;
    public final boolean ongoing;

    public UpdateNotificationTask(DeclaimDaemonGuard daemon, Map map,
                                  RemoteViews views, boolean ongoing) {
        this.guard = daemon;
        this.extras = map;
        this.views = views;
        this.ongoing = ongoing;
    }

    public void run() {
        DeclaimDaemonGuard daemon = guard;
        Map map = extras;
        RemoteViews views = this.views;
        boolean ongoing = this.ongoing;
        if (daemon.guarding && daemon.service != null) {
            // With a null map the service gets an empty string, not "null" or "{}".
            String str = map == null ? "" : new Gson().toJson(map);
            // A remote call can fail, for example with a RemoteException if the service process
            // has died; the error is logged and the update is dropped.
            try {
                daemon.service.showNotification("", views, str, ongoing);
            } catch (Exception e) {
                VivoLog.error("NOVEL_DeclaimDaemonGuard", "updateNotification error", e);
            }
        }
    }

}
