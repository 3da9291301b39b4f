/*
 * Fallback for an ad load: if the activity is still waiting, it shows the ad-free dialog without
 * an ad and clears the flag, so a later SkitAdParseRunnable result is ignored.
 */
package com.vivo.vreader.skit;

import com.vivo.vreader.skit.huoshan.bean.SkitAdConfigResp;

public final class SkitAdFallbackRunnable implements Runnable {
    public final SkitActivity.SkitAdLoadCallback owner;
    public final SkitAdConfigResp config;

    public SkitAdFallbackRunnable(SkitActivity.SkitAdLoadCallback owner, SkitAdConfigResp config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void run() {
        SkitActivity activity = owner.activity;
        if (activity.requestingAdFree) {
            activity.onShowAdFreeDialog(config, null);
            owner.activity.requestingAdFree = false;
        }
    }
}
