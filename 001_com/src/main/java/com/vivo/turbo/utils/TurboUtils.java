package com.vivo.turbo.utils;

import android.content.Context;
import android.content.Intent;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.seckeysdk.SecurityKeyCipher;

/** Context, activity and request-protection helpers of the page-acceleration module. */
public final class TurboUtils {
    private TurboUtils() {
    }

    public static Context getContext() {
        return AppContextProxy.getAppContext();
    }

    public static SecurityKeyCipher getSecurityCipher(Context context) {
        return SecurityKeyCipher.getInstance(context);
    }

    /** The text protected by the request cipher ("" for null). */
    public static String encrypt(Context context, String plain) {
        if (plain == null) {
            return "";
        }
        return getSecurityCipher(context).encodeString(plain);
    }

    public static void startActivity(Context context, Intent intent) {
        AppContextProxy.startActivity(context, intent);
    }

    /** Starts the intent; newTask forces a new task even from an activity. */
    public static void launchActivity(Context context, Intent intent, boolean newTask) {
        if (intent == null) {
            return;
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AppContextProxy.startActivity(context, intent);
    }
}
