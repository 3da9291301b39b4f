/*
 * Main-thread step that adds a full-screen launch preview for an ad to the activity. It then
 * records the show in prefs, clears the cached ad and runs its callback.
 */
package com.vivo.vreader.novel.splashad;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.main.LaunchPreview;

import java.io.File;

public final class SplashAdShowTask implements Runnable {
    public final AdObject ad;
    public final Activity activity;
    public final Action callback;
    public final File file;
    public final SplashAdManager owner;

    public SplashAdShowTask(SplashAdManager owner, Activity activity, AdObject ad, File file, Action callback) {
        this.owner = owner;
        this.activity = activity;
        this.ad = ad;
        this.file = file;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SplashAdManager owner = this.owner;
        // Locking on the manager keeps two show tasks from interleaving their preview, count and
        // cache updates.
        synchronized (owner) {
            // If the activity is gone or no config is loaded, nothing is shown, recorded or called
            // back, and the cached ad stays.
            if (AdSdkUtils.isActivityActive(this.activity) && owner.config != null) {
                SplashAdManager.isPreviewShowing = true;
                (owner.preview = new LaunchPreview(this.activity, owner.listener, this.ad, owner.config)).setPreviewPicFile(this.file);
                // -1 is MATCH_PARENT, so the preview covers the whole content area.
                this.activity.addContentView(owner.preview, new ViewGroup.LayoutParams(-1, -1));
                // stored as "<show time>,<today's display count>"
                SplashAdPrefs.prefs.putString("splash_ad_show_info",
                        System.currentTimeMillis() + "," + (owner.getTodayDisplayCount() + 1));
                // Cleared before the callback so requestAdIfNeeded sees no cached ad and may fetch
                // the next one.
                owner.clearCachedAd();
                this.callback.invoke();
            }
        }
    }
}
