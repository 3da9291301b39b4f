package com.vivo.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.vivo.browser.utils.proxy.AppContextProxy;

/** Unit conversion and screen queries. */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppContextProxy.getAppContext();
        return c.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)) + 0.5f);
    }

    /** The app's body text style (size and typeface of its text level). */
    public static void applyTextStyle(android.widget.TextView view) {
        com.vivo.ad.adsdk.utils.TextStyleUtils.applyTextStyle(view);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static boolean isNotchScreen(Context context) {
        return AppContextProxy.isNotchScreen(AppContextProxy.getActivity(context));
    }

    /** The app draws under a transparent status bar (API 23+ always here). */
    public static boolean isImmersiveStatusBar() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    public static boolean isFullScreenMode() {
        return AppContextProxy.isFullScreenDevice();
    }

    /** A floating (freeform / picture-in-picture) window. */
    public static boolean isFloatingMode(Activity activity) {
        return activity != null && (activity.isInPictureInPictureMode() || activity.isInMultiWindowMode());
    }

    /** Resuming may touch the window: always so once the app has a context. */
    public static boolean isResumeSafe() {
        return AppContextProxy.getAppContext() != null;
    }
}
