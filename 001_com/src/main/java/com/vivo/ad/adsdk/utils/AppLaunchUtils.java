/*
 * Launches an installed app by package name, optionally putting an ad id on the launch intent, and
 * posts a launch event on EventBus whenever a launch intent is found. A toast appears when the app
 * cannot be opened. It also reports whether the activity behind a context is in multi-window mode.
 */
package com.vivo.ad.adsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.ad.adsdk.StringIds;

import org.greenrobot.eventbus.EventBus;

public class AppLaunchUtils {
    public static boolean isInMultiWindow(Context context) {
        // A context with no resolvable activity counts as not being in multi-window mode.
        Activity activity = com.qiniu.droid.qcrash.QCrashUtils.getActivity(context);
        return activity != null && activity.isInMultiWindowMode();
    }

    public static boolean launchApp(Context context, String packageName) {
        return launchAppWithAd(context, packageName, null);
    }

    /** As launchApp; a non-empty adUuid goes to the app as the "id_vivo_ad" extra. */
    public static boolean launchAppWithAd(Context context, String packageName, String adUuid) {
        boolean launched = false;
        // An empty or null package name fails at once, with no toast and no event.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // This is null when the package is not installed or has no launcher activity, and that
        // case goes to the toast branch below.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            if (!TextUtils.isEmpty(adUuid)) {
                launchIntent.putExtra("id_vivo_ad", adUuid);
                AdLog.debug("AppStore.PackageUtils", "openAdDeepLink adid = " + adUuid);
            }
            launchIntent.addFlags(268435456);
            try {
                com.qiniu.droid.qcrash.QCrashUtils.startActivityWithAnimation(context, launchIntent);
                // This is reached only when starting did not throw, so a true result means the
                // start call returned normally.
                launched = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The event is posted whenever a launch intent was found, even if starting it threw.
            EventBus.getDefault().post(new NovelAdLaunchEvent(packageName));
            if (!launched) {
                int messageId = StringIds.game_cannot_open_app;
                if (messageId != 0) {
                    AdToast.show(AdSdkUtils.getCoreContext().getString(messageId), 1);
                }
            }
        } else {
            int messageId = StringIds.game_cannot_open_app;
            if (messageId != 0) {
                AdToast.show(AdSdkUtils.getCoreContext().getString(messageId), 1);
            }
        }
        return launched;
    }
}
