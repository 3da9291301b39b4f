/*
 * Starts the read-aloud service and binds to it, passing the notification views, the ongoing flag
 * and optional extras. The guarding flag makes it run only once. Later starts are ignored until a
 * StopGuardTask or a disconnect clears the flag. The bound interface arrives later through the
 * guard's connection.
 */
package com.vivo.vreader.novel.listen.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;

import java.util.Map;

public final class StartGuardTask implements Runnable {
    public final DeclaimDaemonGuard guard;
    public final RemoteViews views;
    public final boolean ongoing;
    public final Map extras;

    public StartGuardTask(DeclaimDaemonGuard guard, RemoteViews views, boolean ongoing,
                          Map map) {
        this.guard = guard;
        this.views = views;
        this.ongoing = ongoing;
        this.extras = map;
    }

    @Override
    public void run() {
        DeclaimDaemonGuard daemon = this.guard;
        RemoteViews views = this.views;
        boolean ongoing = this.ongoing;
        Map map = this.extras;
        // Already started: the new views and extras are dropped rather than sent;
        // UpdateNotificationTask carries later changes.
        if (!daemon.guarding) {
            VivoLog.debug("NOVEL_DeclaimDaemonGuard", " ---startGuard");
            // A stale interface is cleared so updates are skipped until onServiceConnected
            // delivers a fresh binder.
            daemon.service = null;
            daemon.guarding = true;
            Context context = AdSdkUtils.getCoreContext();
            Intent intent = new Intent(context, DeclaimService.class);
            intent.putExtra("views", views);
            intent.putExtra("novel_ongoing", ongoing);
            // A null map leaves out the "extra" key entirely instead of writing an empty JSON
            // string.
            if (map != null) {
                String json = new Gson().toJson(map);
                intent.putExtra("extra", json);
            }

            // From Android O, starting a service from the background needs startForegroundService,
            // and the service must then call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            // Flag 1 is Context.BIND_AUTO_CREATE; the binder arrives through the guard's
            // connection.
            context.bindService(intent, daemon.connection, 1);
        }
    }
}
