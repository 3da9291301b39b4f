package com.quadedor.vv.baselibrary.ui.activity;

import android.app.Activity;

import com.quadedor.vv.baselibrary.lifecycle.AppLifecycleMonitor;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Handles the back key for the page on top: it closes the activity resumed last.
 */
public class ActivityBackHandler {

    public static void handle() {
        List<WeakReference<Activity>> activities = AppLifecycleMonitor.instance.activities;
        if (activities.isEmpty()) {
            return;
        }
        Activity activity = activities.get(activities.size() - 1).get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
