/*
 * Single ServiceConnection, reached through Holder.instance, that tracks the binding to the app
 * store's download service. When the binding arrives, it converts the binder to
 * IServiceInterfaceV2, answers the queued ConnectCallbacks with the outcome, empties the queue and
 * then tells ConnectionMonitor. On disconnect it drops the service reference and tells
 * ConnectionMonitor again.
 */
package com.evmerel.appstore.sdk.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmerel.appstore.openinterface.IServiceInterfaceV2;
import com.evmerel.appstore.sdk.core.ConnectCallback;
import com.evmerel.appstore.sdk.utils.ConnectionMonitor;
import com.evmerel.appstore.sdk.utils.SdkLog;

import java.util.Vector;

/**
 * Description:管理连接Service
 */

public class DownloadServiceConnection implements ServiceConnection {
    /** Least time between two bind attempts, in seconds. */
    public int connectIntervalSeconds = 10;
    public long lastConnectTime = 0;

    /**
     * Volatile so other threads see the reference the connection callbacks set or clear; null
     * before connecting and after a disconnect.
     */
    public volatile IServiceInterfaceV2 service;
    public Vector<ConnectCallback> pendingCallbacks = new Vector<ConnectCallback>();

    private DownloadServiceConnection() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        SdkLog.info("DownloadServiceConnection", "onServiceConnected");
        lastConnectTime = 0;
        service = IServiceInterfaceV2.Stub.asInterface(binder);
        // AIDL's asInterface returns null for a null binder, which is reported as code 2.
        boolean success = service != null;
        // A for-each over a Vector is not covered by its per-call locking, so the loop holds this
        // instance's lock; clearing afterwards stops a callback from being answered twice.
        synchronized (this) {
            try {
                for (ConnectCallback cb : pendingCallbacks) {
                    if (cb != null)
                        // 1: 连接成功, 2: 连接失败
                        cb.onConnectResult(success ? 1 : 2,
                                success ? "success" : "connect_fail");
                }
                pendingCallbacks.clear();
            } catch (Exception e) {
                SdkLog.error("DownloadServiceConnection", "notifyConnect", e);
            }
        }


        // Runs outside the lock, after the callbacks, and passes true whatever the value of
        // success.
        ConnectionMonitor.Holder.instance.notifyConnectionChanged(true);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        SdkLog.info("DownloadServiceConnection", "onServiceDisconnected");
        // pendingCallbacks is left unchanged here; only a later onServiceConnected answers and
        // clears it.
        this.service = null;

        ConnectionMonitor.Holder.instance.notifyConnectionChanged(false);
    }

    public static class Holder {
        public static final DownloadServiceConnection instance = new DownloadServiceConnection();
    }
}
