/*
 * Watches process lifecycle on the device by registering an IProcessObserver binder with the
 * activity manager, then relaying foreground-activity changes and process deaths to one callback.
 * init stores the callback and then registers. unInit unregisters first, then clears both the
 * activity-manager handle and the callback. Observer methods are posted to the main looper, and
 * the callback is read there, so events still queued after unInit are dropped. The debug flag is
 * read at each event, so setDebug takes effect at any time.
 */
package com.vivo.monitor.process;

import android.app.IProcessObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.monitor.sdk.process.IProcessMonitor;

import java.lang.reflect.Method;

public class ProcessMonitor implements IProcessMonitor {
    private static final String TAG = "ProcessMonitor_26";
    private boolean mIsDebug = false;
    private Object mActivityManagerNative;
    /**
     * Tied to the main looper when the object is built, so relayed callbacks always run on the
     * main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IProcessMonitorCallback mProcessMonitorCallback;
    // Receives process events from the system and forwards them to the callback on the main thread.
    private IProcessObserver mProcessObserver = new IProcessObserver.Stub() {
        @Override
        public void onForegroundActivitiesChanged(final int pid, final int uid, final boolean foregroundActivities) throws RemoteException {
            if (mIsDebug) {
                Log.d(TAG, "onForegroundActivitiesChanged pid: " + pid + " uid: " + uid + " foregroundActivities: " + foregroundActivities + ", ProcessMonitor:" + ProcessMonitor.this + ", cb:" + mProcessMonitorCallback);
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the runnable rather than before posting, because unInit may
                    // clear the callback between the binder call and this run.
                    if (mProcessMonitorCallback != null) {
                        mProcessMonitorCallback.onForegroundActivitiesChanged(pid, uid, foregroundActivities);
                    }
                }
            });
        }

        // The two events below (added to the observer in later platform versions) have no
        // counterpart in the callback: they are only logged.
        @Override
        public void onProcessStarted(int pid, int processUid, int packageUid, String packageName,
                String processName) throws RemoteException {
            if (mIsDebug) {
                Log.d(TAG, "onProcessStarted pid: " + pid + " process: " + processName);
            }
        }

        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) throws RemoteException {
            if (mIsDebug) {
                Log.d(TAG, "onForegroundServicesChanged pid: " + pid + " uid: " + uid + " types: " + serviceTypes);
            }
        }

        @Override
        public void onProcessDied(final int pid, final int uid) throws RemoteException {
            if (mIsDebug) {
                Log.d(TAG, "onProcessDied pid: " + pid + " uid: " + uid);
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProcessMonitorCallback != null) {
                        mProcessMonitorCallback.onProcessDied(pid, uid);
                    }
                }
            });
        }
    };

    /**
     * The callback is set before registering, so events arriving right after registration find it.
     * Calling init again repeats the registration call with the same observer.
     */
    public void init(IProcessMonitorCallback callback) {
        mProcessMonitorCallback = callback;
        initMonitor();
    }

    public void setDebug(boolean debug) {
        mIsDebug = debug;
    }

    // Registers the observer with the activity manager through hidden APIs via reflection.
    private void initMonitor() {
        if (mIsDebug) {
            Log.d(TAG, "initMonitor ");
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityManagerNative");
            Method amsNative = cls.getMethod("getDefault");
            amsNative.setAccessible(true);
            // getDefault is static, hence the null receiver. The result is kept so unInitMonitor
            // can unregister on the same object.
            mActivityManagerNative = amsNative.invoke(null);

            Method registerProcessObserver = Class.forName("android.app.IActivityManager").getDeclaredMethod("registerProcessObserver", IProcessObserver.class);
            registerProcessObserver.setAccessible(true);
            registerProcessObserver.invoke(mActivityManagerNative, mProcessObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unInit() {
        // Unregisters before clearing the handle, because unInitMonitor needs
        // mActivityManagerNative to reach the activity manager.
        unInitMonitor();
        mActivityManagerNative = null;
        mProcessMonitorCallback = null;
    }

    private void unInitMonitor() {
        if (mIsDebug) {
            Log.d(TAG, "unInitMonitor ");
        }
        // Null when init never ran, getDefault failed, or unInit already ran, so there is nothing
        // to unregister.
        if (mActivityManagerNative != null) {
            try {
                Method unregisterProcessObserver = Class.forName("android.app.IActivityManager").getDeclaredMethod("unregisterProcessObserver", IProcessObserver.class);
                unregisterProcessObserver.setAccessible(true);
                unregisterProcessObserver.invoke(mActivityManagerNative, mProcessObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
