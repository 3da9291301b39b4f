/*
 * Calls resume on one player when run; onActivityResumed posts it with a 200 ms delay.
 */
package com.vivo.ad.adsdk.video;

public class ResumePlayTask implements Runnable {

    public final AdBrowserVideoPlayer player;

    public ResumePlayTask(AdBrowserVideoPlayer adBrowserVideoPlayer) {
        this.player = adBrowserVideoPlayer;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.player.resume();
    }
}
