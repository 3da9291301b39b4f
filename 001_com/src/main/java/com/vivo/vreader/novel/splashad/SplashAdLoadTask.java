/*
 * Worker-thread step for a vertical ad: it waits for Glide to download the ad's preview image. If
 * the image arrives in time, it shows the preview on the main thread. If the download fails or the
 * file is empty, it drops the cached ad instead.
 */
package com.vivo.vreader.novel.splashad;

import android.app.Activity;

import com.bumptech.glide.request.FutureTarget;

import java.io.File;

public final class SplashAdLoadTask implements Runnable {
    public final Activity activity;
    public final boolean allowShow;
    public final SplashAdManager owner;
    public final AdSplashConfig config;
    public final boolean needShowDirectly;
    public final FutureTarget previewTarget;
    public final long startTime;

    public SplashAdLoadTask(SplashAdManager owner, FutureTarget previewTarget, long startTime, boolean allowShow, Activity activity, AdSplashConfig config, boolean needShowDirectly) {
        this.owner = owner;
        this.previewTarget = previewTarget;
        this.startTime = startTime;
        this.allowShow = allowShow;
        this.activity = activity;
        this.config = config;
        this.needShowDirectly = needShowDirectly;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // Blocks until the download finishes or fails, which is why the task runs on a worker
            // thread.
            File file = (File) this.previewTarget.get();
            if (file != null && file.exists() && file.length() > 0L) {
                // only show when the preview arrived within the ad timeout
                if (System.currentTimeMillis() - this.startTime <= this.owner.config.getAdOvertime() && this.allowShow) {
                    // Example: with startTime 0 and an overtime of 1000 ms, a file ready at 800 ms
                    // is shown; at 1200 ms nothing happens and the cached ad stays for a later
                    // launch.
                    this.owner.showPreview(this.activity, this.owner.cachedAd, file,
                            new SplashAdStartCallback(this.owner, this.activity, this.config, this.startTime, this.needShowDirectly));
                }
            } else {
                // A missing or empty file removes the ad from memory and prefs so it is not
                // reused.
                this.owner.clearCachedAd();
            }
        } catch (Exception e) {
            this.owner.clearCachedAd();
        }
    }
}
