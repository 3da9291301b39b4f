/*
 * Measures download speed once per second and passes it to a listener. Each run of updateSpeedTask
 * reads the device-wide received-byte total from TrafficStats and reports the change since the
 * previous run, then posts itself again on the given Handler while isStaticing is set.
 * startStatics runs only after isReady has been set true. resetStatics clears isStaticing, so the
 * loop stops after its next run.
 */
package com.vivo.playersdk.player.extra;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.Handler;

import com.vivo.playersdk.common.AppInfoHolder;
import com.vivo.playersdk.common.LogEx;

public class TrafficStatics {

    public AppInfoHolder packageInfoProvider;
    public Handler handler;

    public TrafficStaticsListener listener;
    public long lastTotalRxBytes = 0;
    public boolean isStaticing = false;

    public boolean isReady = false;

    public long bufferingSpeed = 0;

    public interface TrafficStaticsListener {
        void onBufferingSpeedUpdate(long speed);
    }

    public TrafficStatics(Context context, Handler handler, TrafficStaticsListener listener) {
        this.handler = handler;
        packageInfoProvider = new AppInfoHolder(context);
        this.listener = listener;

    }

    public void startStatics() {
        // Does nothing while a loop is already running or before isReady is set true.
        if (isStaticing || !isReady) {
            return;
        }
        // Drops any queued run so two loops cannot post the task at the same time, then zeroes the
        // baseline.
        handler.removeCallbacks(updateSpeedTask);
        lastTotalRxBytes = 0;
        handler.post(updateSpeedTask);
        isStaticing = true;
    }

    public void resetStatics() {
        LogEx.d("TrafficStatics", "resetIsTrafficStaticing");
        // A run already posted still executes once; it sees the cleared flag and does not post
        // itself again.
        isStaticing = false;
    }

    public final Runnable updateSpeedTask = new Runnable() {
        @Override
        public void run() {
            long currentTrafficBytes = 0;
            ApplicationInfo applicationInfo = packageInfoProvider.applicationInfo;
            if (applicationInfo != null) {
                try {
                    // The device total is read only when the per-uid counter is supported;
                    // otherwise, or if applicationInfo is null, the sample stays 0.
                    if (TrafficStats.getUidRxBytes(applicationInfo.uid)
                            != TrafficStats.UNSUPPORTED) {
                        currentTrafficBytes = TrafficStats.getTotalRxBytes();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: baseline 5,000,000 and current total 5,250,000 give 250,000 bytes over the
            // roughly 1000 ms between runs.
            bufferingSpeed = (currentTrafficBytes - lastTotalRxBytes);
            // The first sample after each start only sets the baseline and is not reported.
            if (lastTotalRxBytes > 0) {
                LogEx.d("TrafficStatics", "buffering speed: " + bufferingSpeed + "B/s");
                if (listener != null) {
                    listener.onBufferingSpeedUpdate(bufferingSpeed);
                }
            }

            lastTotalRxBytes = currentTrafficBytes;
            handler.removeCallbacks(updateSpeedTask);
            if (isStaticing) {
                // Runs repeat every 1000 ms only while isStaticing stays true.
                handler.postDelayed(updateSpeedTask, 1000);
            }
        }
    };
}
