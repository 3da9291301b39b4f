/*
 * Singleton holding the speech SDK's private SharedPreferences file, opened from the application
 * context on the first init with a non-null context; later init calls keep that first instance.
 */
package com.vivo.speechsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The speech SDK's own preferences file ("speech_sdk_prefs").
 */
public final class SharedPrefsUtil {
    private static final SharedPrefsUtil INSTANCE = new SharedPrefsUtil();
    private SharedPreferences mPrefs;

    public static SharedPrefsUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null && mPrefs == null) {
            mPrefs = context.getApplicationContext().getSharedPreferences("speech_sdk_prefs", Context.MODE_PRIVATE);
        }
    }
}
