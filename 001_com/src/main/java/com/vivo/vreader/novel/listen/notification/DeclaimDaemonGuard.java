/*
 * Keeps the single shared state for the read-aloud service: the bound IDeclaimService and a flag
 * that is true while it is started. The connection callbacks do no work themselves; they post
 * ServiceConnectedTask or ServiceDisconnectedTask to the handler that ThreadHandlerManager keeps
 * under this class's log tag.
 */
package com.vivo.vreader.novel.listen.notification;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.aidl.IDeclaimService;
import com.vivo.vreader.common.utils.ThreadHandlerManager;

public class DeclaimDaemonGuard {

    public static final DeclaimDaemonGuard INSTANCE = new DeclaimDaemonGuard();


    /**
     * Null until a ServiceConnectedTask stores the bound interface; UpdateNotificationTask skips
     * its call while this is null.
     */
    public IDeclaimService service = null;


    /**
     * Set by StartGuardTask and cleared by StopGuardTask or ServiceDisconnectedTask; it decides
     * whether start and stop do anything.
     */
    public boolean guarding = false;


    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder){
            VivoLog.debug("NOVEL_DeclaimDaemonGuard", "onServiceConnected " + binder);
            getHandler().post(new ServiceConnectedTask(DeclaimDaemonGuard.this, binder));
        }

        @Override
        public void onServiceDisconnected(ComponentName name){
            VivoLog.debug("NOVEL_DeclaimDaemonGuard", "onServiceDisconnected " + name);
            getHandler().post(new ServiceDisconnectedTask(DeclaimDaemonGuard.this));
        }
    };

    public final Handler getHandler() {
        return ThreadHandlerManager.getInstance().getHandler("NOVEL_DeclaimDaemonGuard");
    }
}
