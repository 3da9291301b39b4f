/*
 * Shows one long toast asking the reader to turn notifications on, only while they are off, and at
 * most once because a stored flag is checked first.
 */
package com.vivo.vreader.novel.push.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.NetworkUtilities;

/**
 * Tells the reader, once, that notifications are off, so book updates will not reach them.
 */
public class NotifyGuideHelper {
    public static final NotifyGuideHelper INSTANCE = new NotifyGuideHelper();
    public static final String KEY_GUIDE_SHOWN = "key_notify_guide_shown";

    public void checkAndNotify() {
        // Nothing is stored while notifications are on, so the guide can still appear if they are
        // turned off later.
        if (NetworkUtilities.areNotificationsEnabled()) {
            return;
        }
        Context context = AdSdkUtils.getCoreContext();
        SharedPreferences preferences = context.getSharedPreferences("notify_guide_pref", Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_GUIDE_SHOWN, false)) {
            return;
        }
        // The flag is set before the toast; apply updates the in-memory value at once, so a call
        // right after this one already returns early.
        preferences.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
        Toast.makeText(context, R.string.notify_guide_turn_on, Toast.LENGTH_LONG).show();
    }
}
