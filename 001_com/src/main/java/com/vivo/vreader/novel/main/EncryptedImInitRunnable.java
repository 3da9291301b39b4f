/*
 * Deferred step of the jump flow. When run, it initialises AppConfig with the ad SDK's context and
 * a JumpResultCallback that carries the same activity, dispatchFlag, url, intent and jumpFlag. The
 * jump is therefore dispatched only when AppConfig calls back.
 */
package com.vivo.vreader.novel.main;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.AppConfig;

public final class EncryptedImInitRunnable implements Runnable {

    public final Activity activity;
    public final boolean dispatchFlag;
    public final String url;
    public final Intent intent;
    public final boolean jumpFlag;

    public EncryptedImInitRunnable(Activity activity, boolean dispatchFlag, String url, Intent intent, boolean jumpFlag) {
        this.activity = activity;
        this.dispatchFlag = dispatchFlag;
        this.url = url;
        this.intent = intent;
        this.jumpFlag = jumpFlag;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        boolean dispatchFlag = this.dispatchFlag;
        String url = this.url;
        Intent intent = this.intent;
        boolean jumpFlag = this.jumpFlag;
        VivoLog.debug("JumpUtils", "initEncryptedIMInTread  5");
        // The callback does not read its boolean result, so a failed init still leads to
        // JumpUtils.dispatchJump.
        AppConfig.init(AdSdkUtils.getContext(), new JumpResultCallback(activity, dispatchFlag, url, intent, jumpFlag));
    }
}
