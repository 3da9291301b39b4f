/*
 * Handles a tap on the back banner's text. It removes the banner, then brings the com.vivo.browser
 * package's task to the front, or launches that package if it has no task. Finally it reports an
 * event.
 */
package com.vivo.vreader.novel.appback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

public final class DeepLinkBackClickListener implements View.OnClickListener {

    @SuppressLint("WrongConstant")
    @Override
    public final void onClick(View view) {
        // A null activity removes the banner from any parent, whichever activity shows it.
        this.owner.detachFromActivity((Activity) null);

        try {
            int taskId;
            // A result of -1 means no task was found for the package.
            if ((taskId = NovelReaderUtils.getTaskIdForPackage("com.vivo.browser")) != -1) {
                // Custom animation resources of 0 and 0 mean the task switch plays no animation.
                Bundle options = ActivityOptions.makeCustomAnimation(AdSdkUtils.getCoreContext(), 0, 0).toBundle();

                ((ActivityManager) AdSdkUtils.getCoreContext().getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(taskId, 1, options);
            } else {
                // A launch intent from PackageManager already carries FLAG_ACTIVITY_NEW_TASK, so
                // it can be started from a non-activity context. If the package is missing, the
                // intent is null and the failure lands in the catch below.
                Intent launchIntent = AdSdkUtils.getCoreContext().getPackageManager().getLaunchIntentForPackage("com.vivo.browser");
                AdSdkUtils.getCoreContext().startActivity(launchIntent);
            }

        } catch (Throwable e) {
            // Failures are only logged; the event below is still reported.
            VivoLog.error("DeepLinkBackUtil", e.getMessage());
        }
        NovelReaderUtils.reportEvent("672|002|01|216", null);
    }

    public final DeepLinkBackUtil owner;

    public DeepLinkBackClickListener(DeepLinkBackUtil owner) {
        this.owner = owner;
    }
}
