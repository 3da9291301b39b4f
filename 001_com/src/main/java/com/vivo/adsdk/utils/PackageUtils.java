/*
 * Checks for and launches installed apps through the package manager. launchApplication asks for
 * the package's launch intent and can tag it with className under the AD_ID extra. It then starts
 * the intent through LaunchUtil.startActivity. A missing launch intent or a failed start shows a
 * toast and returns false. canHandleByActivity and getAppVersionCode return false or -1 instead of
 * throwing on null input.
 */
package com.vivo.adsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.browser.sdk.ad.R;

public class PackageUtils {
    public static final String TAG = "AppStore.PackageUtils";
    /** 小视频包名 */
    public static final String SMALL_VIDEO_PACKAGE_NAME = "com.android.VideoPlayer";
    /**
     * Intent extra key under which launchApplication passes its className argument.
     */
    public static final String AD_ID = "id_vivo_ad";

    public static final int INSTALL_SUCCEEDED = 1;
    /**
     * 空间不足
     */
    public static final int INSTALL_FAILED_INSUFFICIENT_STORAGE = -4;
    /**
     * 安装失败, 应用商店不能用
     */
    public static final int INSTALL_FAILED_APP_STORE_UNAVAILABLE = Integer.MAX_VALUE;
    /**
     * 其他错误, 没有明确具体原因, 给个很特殊的值
     */
    public static final int INSTALL_FAILED_OTHER = -1000000;

    public static boolean canHandleByActivity(Intent intent, Context context) {
        // resolveActivity returns null when no installed activity matches the intent. A null
        // intent or context also returns false.
        if (intent != null && context != null && intent.resolveActivity(context.getPackageManager()) != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when the context is null, the package manager is missing or the app's own package
     * cannot be found.
     */
    public static int getAppVersionCode(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        return packageInfo.versionCode;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    public static boolean launchApplication(Context context, String packageName) {
        // Passes no class name, so no AD_ID extra is added.
        return launchApplication(context, packageName, null);
    }

    public static boolean launchApplication(Context context, String packageName, String className) {
        boolean startSuccess = false;
        // An empty package name returns false without showing a toast.
        if (TextUtils.isEmpty(packageName)) {
            return startSuccess;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent i = packageManager.getLaunchIntentForPackage(packageName);
        if (i != null) {
            if (!TextUtils.isEmpty(className)) {
                // The className value goes into an intent extra, not the component. The launch
                // target stays the package's launcher activity.
                i.putExtra(AD_ID, className);
                LogUtils.i(TAG, "openAdDeepLink adid = " + className);
            }
            // NEW_TASK is added even when the context is an activity. LaunchUtil adds it on its
            // own only for non-activity contexts.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // LaunchUtil.startActivity catches the exception from a failed start and returns
            // false, which leads to the toast below.
            if (LaunchUtil.startActivity(context, i)) {
                startSuccess = true;
            } else {
                ToastUtils.showLong(R.string.game_cannot_open_app);
            }
        } else {
            ToastUtils.showLong(R.string.game_cannot_open_app);
        }
        return startSuccess;
    }

}
