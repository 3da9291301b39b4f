/*
 * Wraps a Runnable so that any Throwable it throws, errors included, is caught and logged as a
 * warning instead of escaping run; a null delegate makes run do nothing.
 */
package com.vivo.adsdk.common.util.thread;

import com.vivo.adsdk.common.util.VOpenLog;

public class SafeRunnable implements Runnable {

    public static final String TAG = "SafeRunnable";

    private Runnable runnable;

    public SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable != null) {
            try {
                runnable.run();
            } catch (Throwable t) {
                VOpenLog.w(TAG, "" + t.getMessage());
            }
        }
    }
}
