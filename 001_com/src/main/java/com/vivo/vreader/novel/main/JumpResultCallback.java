/*
 * AppConfig callback that holds the jump arguments captured by EncryptedImInitRunnable and
 * forwards them to JumpUtils.dispatchJump when initialisation reports back.
 */
package com.vivo.vreader.novel.main;

import android.app.Activity;
import android.content.Intent;

import com.vivo.vreader.common.utils.AppConfig;

public final class JumpResultCallback implements AppConfig.Callback {

    public final Activity activity;
    public final boolean dispatchFlag;
    public final String url;
    public final Intent intent;
    public final boolean jumpFlag;

    public JumpResultCallback(Activity activity, boolean dispatchFlag, String url, Intent intent, boolean jumpFlag) {
        this.activity = activity;
        this.dispatchFlag = dispatchFlag;
        this.url = url;
        this.intent = intent;
        this.jumpFlag = jumpFlag;
    }

    @Override
    public final void onResult(boolean result) {
        // The result flag is not read: success and failure both dispatch the same jump.
        JumpUtils.dispatchJump(this.activity, this.dispatchFlag, this.url, this.intent, this.jumpFlag);
    }
}
