package app.common.notification.system.utils;

import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

/** What the app's notifications take from the system: its theme, and the extras they carry. */
public class BundleHelper {

    /** 1 when the system is in night (dark) mode, else 0. */
    public static int getSystemThemeMode() {
        return AdSdkUtils.isSystemNightModeOpen();
    }

    /** A playback notification shows no time stamp. */
    public static void putNotificationExtras(Bundle extras) {
        extras.putBoolean(NotificationCompat.EXTRA_SHOW_WHEN, false);
    }
}
