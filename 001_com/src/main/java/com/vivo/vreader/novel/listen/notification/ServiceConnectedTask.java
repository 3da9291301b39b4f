/*
 * Turns the binder from onServiceConnected into an IDeclaimService and stores it on the guard.
 * When the service runs in the same process, queryLocalInterface returns the stub itself.
 * Otherwise the binder is wrapped in a proxy, and a null binder clears the stored service.
 */
package com.vivo.vreader.novel.listen.notification;

import android.os.IBinder;
import android.os.IInterface;

import com.vivo.vreader.aidl.IDeclaimService;

public final class ServiceConnectedTask implements Runnable {
    public final DeclaimDaemonGuard guard;
    public final IBinder binder;

    public ServiceConnectedTask(DeclaimDaemonGuard guard, IBinder binder) {
        this.guard = guard;
        this.binder = binder;
    }

    public void run(){
        DeclaimDaemonGuard daemon = guard;
        IDeclaimService ad;
        if (binder == null)
            ad = null;
        else {
            IInterface iInterface =
                    this.binder.queryLocalInterface("com.vivo.vreader.aidl.IDeclaimService");
            if ((iInterface != null) && ((iInterface instanceof IDeclaimService)))
                ad = (IDeclaimService)iInterface;
            else
                ad = new IDeclaimService.IDeclaimServiceStub.IDeclaimServiceProxy(binder);
        }
        daemon.service = ad;
    }

}
