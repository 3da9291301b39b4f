/*
 * Stops the read-aloud service when it was started. It unbinds the guard's connection, then stops
 * the service. It clears the flag and the stored interface first, so update tasks that run after
 * it do nothing.
 */
package com.vivo.vreader.novel.listen.notification;

import android.content.Context;
import android.content.Intent;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;

public final class StopGuardTask implements Runnable {
    public final DeclaimDaemonGuard guard;

    public StopGuardTask(DeclaimDaemonGuard guard) {
        this.guard = guard;
    }

    @Override
    public void run() {
        DeclaimDaemonGuard daemon = guard;
        if (daemon.guarding) {
            VivoLog.debug("NOVEL_DeclaimDaemonGuard", " ---stopGuard");
            daemon.guarding = false;
            daemon.service = null;
            Context context = AdSdkUtils.getCoreContext();
            // The guarding check matters here: unbindService throws IllegalArgumentException for a
            // connection that is not bound.
            context.unbindService(daemon.connection);
            context.stopService(new Intent(context, DeclaimService.class));
        }
    }

}
