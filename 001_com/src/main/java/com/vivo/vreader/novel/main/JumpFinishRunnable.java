/*
 * Main-thread step that performs the jump and then closes the activity that started it;
 * CpcBookJumpTask posts it after its optional sync request.
 */
package com.vivo.vreader.novel.main;

import android.app.Activity;
import android.content.Intent;

public final class JumpFinishRunnable implements Runnable {

    public final Activity activity;
    public final String url;
    public final Intent intent;
    public final boolean jumpFlag;

    public JumpFinishRunnable(Activity activity, String url, Intent intent, boolean jumpFlag) {
        this.activity = activity;
        this.url = url;
        this.intent = intent;
        this.jumpFlag = jumpFlag;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        JumpUtils.startJumpTarget(activity, this.url, this.intent, this.jumpFlag, false);
        // Runs after startJumpTarget, so the target is launched before the activity finishes; a
        // NovelJumpActivity ignores this finish while its launchState is 1.
        activity.finish();
    }
}
