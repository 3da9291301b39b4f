/*
 * Runs the three initIdentifier steps on a DeviceInfo, marks it initialized, logs the time elapsed
 * since the caller-supplied start time, then fires an optional completion callback.
 */
package com.vivo.vreader.common.utils;

import android.content.Context;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.Action;

public final class DeviceInfoInitTask implements Runnable {
    public final DeviceInfo identifier;

    public final Context context;

    public final long startTime;

    public final Action callback;

    public DeviceInfoInitTask(DeviceInfo identifier, Context context, long startTime,
                              Action callback) {
        this.identifier = identifier;
        this.context = context;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public final void run() {
        identifier.initIdentifier(context, 1);
        identifier.initIdentifier(context, 2);
        identifier.initIdentifier(context, 3);
        // Set only after all three steps return; an exception from any step leaves the flag unset
        // and skips both the log and the callback.
        identifier.identifierInitialized = true;
        VivoLog.debug("DeviceDetail", "init Identifier coast " + (System.currentTimeMillis() - startTime));
        if (callback != null) {
            callback.invoke();
        }
    }
}
