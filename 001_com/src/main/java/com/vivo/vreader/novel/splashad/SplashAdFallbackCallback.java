/*
 * Action run after a cached splash ad has been shown: it asks the owner to fetch a new ad, always
 * allowing the request, and passes the owner's current config rather than a captured one.
 */
package com.vivo.vreader.novel.splashad;

import android.app.Activity;

import com.vivo.vreader.common.Action;

public final class SplashAdFallbackCallback implements Action {
    public final Activity activity;
    public final SplashAdManager owner;
    public final long startTime;

    public SplashAdFallbackCallback(SplashAdManager owner, Activity activity, long startTime) {
        this.owner = owner;
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override // com.vivo.vreader.common.Action
    public final void invoke() {
        this.owner.requestAdIfNeeded(this.activity, this.owner.config, this.startTime, true);
    }
}
