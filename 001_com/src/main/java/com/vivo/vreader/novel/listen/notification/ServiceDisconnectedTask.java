/*
 * Runs after the connection drops: it clears the stored interface and the flag, so the next
 * StartGuardTask starts and binds again.
 */
package com.vivo.vreader.novel.listen.notification;

public final class ServiceDisconnectedTask implements Runnable {
    public final DeclaimDaemonGuard guard;

    public ServiceDisconnectedTask(DeclaimDaemonGuard guard) {
        this.guard = guard;
    }

    @Override
    public void run() {
        DeclaimDaemonGuard daemon = guard;
        daemon.service = null;
        daemon.guarding = false;
    }
}
