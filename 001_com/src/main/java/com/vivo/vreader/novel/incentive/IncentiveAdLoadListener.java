package com.vivo.vreader.novel.incentive;

import android.app.Activity;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

/**
 * Closing of the reward-video page. Whoever opened the page may register a callback to hear that it
 * closed; onClose tells it (once) and finishes the reward page in front.
 */
public final class IncentiveAdLoadListener {
    public interface Callback {
        void onClose();
    }

    private static Callback callback;

    private IncentiveAdLoadListener() {
    }

    public static synchronized void setCallback(Callback c) {
        callback = c;
    }

    public static void onClose() {
        Callback c;
        synchronized (IncentiveAdLoadListener.class) {
            c = callback;
            callback = null;
        }
        if (c != null) {
            c.onClose();
        }
        Activity activity = AdSdkUtils.getCurrentActivity();
        if (activity instanceof IncentiveActivity && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
