/*
 * Action run after a non-vertical ad is shown directly from requestAd: it asks the owner for
 * another ad with the captured config and start time.
 */
package com.vivo.vreader.novel.splashad;

import android.app.Activity;

import com.vivo.vreader.common.Action;

public final class SplashAdRetryCallback implements Action {
    public final Activity activity;
    public final boolean allowShow;
    public final SplashAdManager owner;
    public final AdSplashConfig config;
    public final long startTime;

    public SplashAdRetryCallback(SplashAdManager owner, Activity activity, AdSplashConfig config, long startTime, boolean allowShow) {
        this.owner = owner;
        this.activity = activity;
        this.config = config;
        this.startTime = startTime;
        this.allowShow = allowShow;
    }

    @Override // com.vivo.vreader.common.Action
    public final void invoke() {
        // allowShow is passed as allowRequest, so only a callback from a first request fetches
        // again, and only if no ad is cached.
        this.owner.requestAdIfNeeded(this.activity, this.config, this.startTime, this.allowShow);
    }
}
